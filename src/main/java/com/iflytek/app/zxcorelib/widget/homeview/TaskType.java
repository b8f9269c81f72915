/*
 * Reminder task kinds, each carrying a string name and an int code, with lookups from either form.
 */
package com.iflytek.app.zxcorelib.widget.homeview;

import android.text.TextUtils;

/**
 * @Description: 作业类型
 */

public enum TaskType {
    INVITE_PARENT("invite_parent", 1),
    MARK("m_yjzx", 2),
    STUDY("m_ktjx", 3),
    BUSINESS("business", 4);

    public String taskName;
    public int type;

    TaskType(String taskName, int type) {
        this.taskName = taskName;
        this.type = type;
    }

    public static TaskType getTaskType(String taskType) {
        // Only INVITE_PARENT, MARK and STUDY are compared, so any other name, including null,
        // yields the INVITE_PARENT default.
        TaskType type = INVITE_PARENT;
        if (TextUtils.equals(taskType, INVITE_PARENT.taskName)) {
            type = INVITE_PARENT;
        } else if (TextUtils.equals(taskType, MARK.taskName)) {
            type = MARK;
        } else if (TextUtils.equals(taskType, STUDY.taskName)) {
            type = STUDY;
        }
        return type;
    }

    public static TaskType getTaskType(int code) {
        // Same fallback here: a code such as 0 matches none of the three checks and returns
        // INVITE_PARENT.
        TaskType type = INVITE_PARENT;
        if (code == INVITE_PARENT.type) {
            type = INVITE_PARENT;
        } else if (code == MARK.type) {
            type = MARK;
        } else if (code == STUDY.type) {
            type = STUDY;
        }
        return type;
    }
}
