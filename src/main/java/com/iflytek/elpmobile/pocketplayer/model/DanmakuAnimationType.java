/*
 * Two animation kinds with codes 0 and 1, where getTypeByValue gives CATCH_ENERGE only for 1 and
 * THUMB_UP for 0 or any unmatched code.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public enum DanmakuAnimationType {
    THUMB_UP(0), CATCH_ENERGE(1);
    public int type;

    DanmakuAnimationType(int type) {
        this.type = type;
    }

    public static DanmakuAnimationType getTypeByValue(int value) {
        DanmakuAnimationType result = THUMB_UP;
        for (DanmakuAnimationType type: values()) {
            if (type.type == value) {
                result = type;
                break;
            }
        }
        return result;
    }
}
