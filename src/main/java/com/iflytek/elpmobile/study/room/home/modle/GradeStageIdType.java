/*
 * Maps a school-stage name to its stage id string, "1", "2" or "3".
 */
package com.iflytek.elpmobile.study.room.home.modle;

import android.text.TextUtils;

import java.io.Serializable;

public enum GradeStageIdType implements Serializable {
    CHINESE("小学","1"),
    MATH("初中","2"),
    ENGLISH("高中","3");

    private String stageName;
    private String stageId;

    GradeStageIdType(String stageName,String stageId){
        this.stageName = stageName;
        this.stageId = stageId;
    }
    /**
     * Scans the three constants with TextUtils.equals. The stage name stored on MATH returns "2".
     * A null or unmatched name returns an empty string, not null.
     */
    public static String getStageId(String stageName){
        for(GradeStageIdType gradeType : values()){
            if(TextUtils.equals(stageName,gradeType.stageName)){
                return gradeType.stageId;
            }
        }
        return "";
    }
}
