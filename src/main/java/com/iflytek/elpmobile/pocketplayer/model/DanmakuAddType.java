/*
 * Maps the five DanmakuAddType constants to codes 1 to 5, and getTypeByValue scans in declaration
 * order and falls back to COMPLETE_SUBJECT, so 0 and 6 both give COMPLETE_SUBJECT.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public enum DanmakuAddType {
    COMPLETE_SUBJECT(1), STUDY_2_MIN(2), STUDY_5_MIN(3), STUDY_30_MIN(4), COMPLETE_AI_RECORD(5);
    public int type;

    DanmakuAddType(int type){
        this.type = type;
    }

    public static DanmakuAddType getTypeByValue(int value) {
        DanmakuAddType result = COMPLETE_SUBJECT;
        for (DanmakuAddType type: values()) {
            if (type.type == value) {
                result = type;
                break;
            }
        }
        return result;
    }
}
