/*
 * Single-method callback whose onClose takes no arguments and returns nothing.
 */
package com.iflytek.elpmobile.study.room.home.view.task.g;

public interface TaskCloseListener {
    void onClose();
}
