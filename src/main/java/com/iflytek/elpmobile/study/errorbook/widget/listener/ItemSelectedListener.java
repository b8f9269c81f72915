/*
 * Callback reporting the integer position of a selected item.
 */
package com.iflytek.elpmobile.study.errorbook.widget.listener;

/**
 * item选择事件接口
 */
public interface ItemSelectedListener {
    void onItemSelected(int position);
}
