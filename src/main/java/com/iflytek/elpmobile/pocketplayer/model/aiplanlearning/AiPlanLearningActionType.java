/*
 * Maps the numeric codes 0, 1 and 2 to the kinds of step that AiPlanLearningAction.actionType
 * holds.
 */
package com.iflytek.elpmobile.pocketplayer.model.aiplanlearning;

public enum AiPlanLearningActionType {
    VIDEO(0),
    HOMEWORK(1),
    ANSWER_VIDEO(2),
    ;
    public int type;

    AiPlanLearningActionType(int value){
        this.type = value;
    }

    /**
     * Linear search over values(). An unmatched code such as 5 falls back to VIDEO rather than
     * null.
     */
    public static AiPlanLearningActionType getTypeByValue(int value){
        AiPlanLearningActionType returnType = VIDEO;
        for (AiPlanLearningActionType type : values()){
            if (type.type == value){
                returnType = type;
                break;
            }
        }
        return returnType;
    }

}
