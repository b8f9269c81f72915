/*
 * Lists the four kinds an AI action can be, each with a numeric code, and maps a code back to its
 * constant.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public enum AIActionType {
    // 视频
    VIDEO(0),
    // 习题
    HOMEWORK(1),
    // 图集
    ATLAS(2),
    // 课外知识
    OUT_EXAM(3);

    public int type;

    AIActionType(int type) {
        this.type = type;
    }

    public static AIActionType getTypeByValue(int type) {
        // Starting from VIDEO means an unknown code such as 7 falls back to VIDEO rather than
        // null; the loop stops at the first match.
        AIActionType result = AIActionType.VIDEO;
        for (AIActionType actionType : AIActionType.values()) {
            if (actionType.type == type) {
                result = actionType;
                break;
            }
        }
        return result;
    }
}
