/*
 * Maps integer study states to constants; getTypeByValue falls back to INITIALIZE for unknown
 * values, so 1 gives DOING and 7 gives INITIALIZE.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * AI 学情
 */
public enum  AIStudyStatus {

    INITIALIZE(0),
    DOING(1)
    ;

    public int type;

    private AIStudyStatus(int type) {
        this.type = type;
    }

    public static AIStudyStatus getTypeByValue(int type) {
        AIStudyStatus aiStudyStatus = AIStudyStatus.INITIALIZE;

        for(AIStudyStatus status : AIStudyStatus.values()){
            if (status.type == type) {
                aiStudyStatus = status;
                break;
            }
        }

        return aiStudyStatus;
    }
}
