/*
 * Lesson progress keyed by the server's int: 0, 1 and 2.
 */
package com.iflytek.elpmobile.huixue.modle;

/**
 * 课程状态
 */
public enum LessonStatus {
    NO_START(0),
    DOING(1),
    END(2);

    private final int value;

    LessonStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value counts as NO_START.
     */
    public static LessonStatus getStatus(int value) {
        for (LessonStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // Fallback instead of null: a value such as 7 or -1 gives NO_START.
        return NO_START;
    }
}
