/*
 * Task codes 0 to 4, from NOT_START to CUSTOM_TASK.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 群英会增加任务
 */

public enum PkTaskType {
    NOT_START(0),
    STUDY_2_MIN(1),
    STUDY_5_MIN(2),
    STUDY_KNOWLEDGE(3),
    CUSTOM_TASK(4);

    public int type;

    PkTaskType( int type ) {
        this.type = type;
    }

    public static PkTaskType getTypeByValue( int value ) {
        // The fallback is STUDY_2_MIN, not NOT_START, so an unknown code such as 7 reads as
        // STUDY_2_MIN.
        PkTaskType result = STUDY_2_MIN;
        for (PkTaskType type : PkTaskType.values()) {
            if (type.type == value) {
                result = type;
                break;
            }
        }

        return result;
    }

}
