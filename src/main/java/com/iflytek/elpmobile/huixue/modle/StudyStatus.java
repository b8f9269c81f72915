/*
 * Study progress keyed by server values 0 to 2, rising toward FINISH.
 */
package com.iflytek.elpmobile.huixue.modle;

/**
 * 学习状态：值小于 FINISH 的课程还没学完
 */
public enum StudyStatus {
    NO_START(0),
    STUDYING(1),
    FINISH(2);

    private final int value;

    StudyStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
