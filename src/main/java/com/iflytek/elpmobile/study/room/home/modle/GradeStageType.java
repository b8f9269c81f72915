/*
 * Maps each of twelve grade names to the school stage it belongs to: six grades to the first
 * stage, three to the second and three to the third. The stage strings are the same ones
 * GradeStageIdType.getStageId accepts, so getStageByGrade followed by getStageId turns a grade
 * name into a stage id.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import android.text.TextUtils;

import java.io.Serializable;

// 年级阶段对应表
public enum GradeStageType implements Serializable{
    GRADE_1("一年级","小学"),
    GRADE_2("二年级","小学"),
    GRADE_3("三年级","小学"),
    GRADE_4("四年级","小学"),
    GRADE_5("五年级","小学"),
    GRADE_6("六年级","小学"),
    GRADE_7("七年级","初中"),
    GRADE_8("八年级","初中"),
    GRADE_9("九年级","初中"),
    GRADE_10("高一","高中"),
    GRADE_11("高二","高中"),
    GRADE_12("高三","高中");

    private String grade;
    private String stage;

    GradeStageType(String grade,String stage){
        this.grade = grade;
        this.stage = stage;
    }
    /**
     * Returns the first constant whose grade name equals the argument. It returns null on no
     * match, and also when the argument is null.
     */
    public static GradeStageType fromGrade(String grade){
        for(GradeStageType gradeType : values()){
            if(TextUtils.equals(gradeType.grade,grade)){
                return gradeType;
            }
        }
        return null;
    }

    /**
     * Runs the same scan as fromGrade but returns the stage string. On no match it gives an empty
     * string rather than null.
     */
    public static String getStageByGrade(String grade){
        for(GradeStageType gradeType : values()){
            if(TextUtils.equals(gradeType.grade,grade)){
                return gradeType.stage;
            }
        }
        return "";
    }

    public String getGrade() {
        return grade;
    }

    public String getStage() {
        return stage;
    }

    /**
     * These setters change an enum constant shared by the whole process. Later lookups then
     * compare against the new value.
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
