/*
 * Codes 1 to 3 for the finish states of the starter practice.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 入门练习完成状态
 */


public enum NoobGuideFnishStatus {
    AIRECORD(1),
    REPOSITORY(2),
    EXERCISE(3);

    public int type;

    NoobGuideFnishStatus(int type) {
        this.type = type;
    }

    public static NoobGuideFnishStatus getTypeByValue (int value) {
        // Unknown codes, such as 0 or 4, fall back to AIRECORD rather than null.
        NoobGuideFnishStatus status = AIRECORD;
        for (NoobGuideFnishStatus t : NoobGuideFnishStatus.values()) {
            if (t.type == value) {
                status = t;
                break;
            }
        }

        return status;
    }
}
