package com.iflytek.elpmobile.study.room.home.view.tab;

/**
 * Tab点击监听
 */
public interface TabSelectListener {
    /**
     * 当点击时触发的事件
     */
    void onTabSelected(int position);

    /**
     * 当重复点击时触发的事件
     */
    void onTabReselected(int position);

}
