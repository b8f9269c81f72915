/*
 * Codes CLOSED 0 and ONGOING 1 for the pk state.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * pk状态
 */

public enum PKStatus {
    CLOSED(0),
    ONGOING(1);

    public int type;

    PKStatus(int type) {
        this.type = type;
    }

    public static PKStatus getTypeByValue(int value) {
        // Unknown codes fall back to CLOSED, so the result is never null.
        PKStatus result = CLOSED;
        for (PKStatus status : PKStatus.values()) {
            if (status.type == value) {
                result = status;
                break;
            }
        }

        return result;
    }
}
