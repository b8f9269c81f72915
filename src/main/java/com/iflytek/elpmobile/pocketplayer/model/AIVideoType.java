/*
 * Maps integer video kinds to constants. getTypeByValue matches by value, not by declaration
 * order, so 3 gives WRONG, 4 gives END, and an unknown value such as 9 gives START.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * AI 视频类型
 */
public enum AIVideoType {
    START(0),                  //开场语
    KNOWLEDGE(1),              //知识点释疑
    ANSWER(2),                 //解析视频
    END(4) ,
    WRONG(3),                   //摘要视频
    REKNOWLEDGE(5),   //复习知识点视频
    ;

    public int type;

    private AIVideoType(int type) {
        this.type = type;
    }

    public static AIVideoType getTypeByValue(int type) {
        AIVideoType videoType = START;
        for (AIVideoType aiVideoType : AIVideoType.values()) {
            if (aiVideoType.type == type) {
                videoType = aiVideoType;
                break;
            }
        }
        return videoType;
    }
}
