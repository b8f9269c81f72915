/*
 * Maps two-digit grade codes "01" to "12" to grade names. Those names are the keys GradeStageType
 * looks up, so a code can become a name and then a stage.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import android.text.TextUtils;

import java.io.Serializable;

public enum GradeType implements Serializable {
    GRADE_1("01","一年级"),
    GRADE_2("02","二年级"),
    GRADE_3("03","三年级"),
    GRADE_4("04","四年级"),
    GRADE_5("05","五年级"),
    GRADE_6("06","六年级"),
    GRADE_7("07","七年级"),
    GRADE_8("08","八年级"),
    GRADE_9("09","九年级"),
    GRADE_10("10","高一"),
    GRADE_11("11","高二"),
    GRADE_12("12","高三");

    private String gradeCode;
    private String gradeName;

    GradeType(String gradeCode,String gradeName){
        this.gradeCode = gradeCode;
        this.gradeName = gradeName;
    }

    /**
     * Matching is on the exact string, so "1" without its leading zero finds nothing and returns
     * null.
     */
    public static GradeType fromGrade(String gradeCode){
        for(GradeType gradeType : values()){
            if(TextUtils.equals(gradeType.gradeCode,gradeCode)){
                return gradeType;
            }
        }
        return null;
    }

    /**
     * Uses the same scan as fromGrade. For example "10" returns the name held by GRADE_10, and an
     * unknown or null code returns an empty string.
     */
    public static String getNameByGrade(String gradeCode){
        for(GradeType gradeType : values()){
            if(TextUtils.equals(gradeType.gradeCode,gradeCode)){
                return gradeType.gradeName;
            }
        }
        return "";
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * Changing a code here affects every later lookup in the process, because enum constants are
     * shared.
     */
    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
