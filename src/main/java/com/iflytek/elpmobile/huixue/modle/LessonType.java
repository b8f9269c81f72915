/*
 * Lesson kinds keyed by server values 1 to 3, as HxLiveStatusInfo.lessonType uses them.
 */
package com.iflytek.elpmobile.huixue.modle;

/**
 * 课程类型
 */
public enum LessonType {
    GUIDE(1),
    HX_LIVE(2),
    HX_BIG_CLASS(3);

    private final int value;

    LessonType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
