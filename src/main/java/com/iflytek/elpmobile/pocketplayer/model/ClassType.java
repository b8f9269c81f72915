/*
 * Enumerates class kinds with int codes, and getTypeByValue maps a code back by returning the
 * first constant in declaration order whose code matches, or LIVE for unknown codes. SELF_LIVE and
 * BIG_CLASS_LIVE share code 7, so getTypeByValue(7) always yields SELF_LIVE.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public enum ClassType {

    LIVE(0),
    PLAYBACK(1),
    RECORD(2),
    AIRECORD(3),
    DAYI(4),
    REPOSITORY(5),
    VIDEO(6),
    SELF_LIVE(7),
    BIG_CLASS_LIVE(7),
    BIG_CLASS_LIVE_PALYBACK(8),
    // 人机组课
    AI_PLAN_LEARNING(9);
    public int type;

    ClassType(int type) {
        this.type = type;
    }

    public static ClassType getTypeByValue(int value) {
        ClassType result = LIVE;
        for (ClassType type : values()) {
            if (type.type == value) {
                result = type;
                break;
            }
        }
        return result;
    }
}
