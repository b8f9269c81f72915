/*
 * Dismissal callback that hands back an untyped position value.
 */
package com.iflytek.elpmobile.study.errorbook.widget.listener;

public interface DismissListener {
    void onDismiss(Object position);
}
