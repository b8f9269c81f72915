/*
 * Maps the two-digit grade codes "01" to "12" to Chinese display names, first through ninth grade
 * and then the three senior high years.
 */
package com.iflytek.elpmobile.framework.model;

import android.text.TextUtils;

import java.io.Serializable;

public enum GradeType implements Serializable {

    FIRST_GRADE("01", "一年级"),

    SECOND_GRADE("02", "二年级"),

    THIRD_GRADE("03", "三年级"),

    FOURTH_GRADE("04", "四年级"),

    FIFTH_GRADE("05", "五年级"),

    SIXTH_GRADE("06", "六年级"),

    SEVENTH_GRADE("07", "七年级"),

    EIGHTH_GRADE("08", "八年级"),

    NINTH_GRADE("09", "九年级"),

    TENTH_GRADE("10", "高一"),

    ELEVENTH_GRADE("11", "高二"),

    TWELFTH_GRADE("12", "高三");

    private String gradeCode;

    private String gradeName;

    GradeType(String gradeCode, String gradeName) {
        this.gradeCode = gradeCode;
        this.gradeName = gradeName;
    }

    /**
     * TextUtils.equals accepts null, so a null or unknown code such as "13" returns "" rather than
     * throwing.
     */
    public static String getGradeName(String gradeCode) {
        for (GradeType type : GradeType.values()) {
            if (TextUtils.equals(gradeCode, type.gradeCode)) {
                return type.gradeName;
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
     * Enum constants are shared singletons, so this changes the code for every user of the
     * constant and for all later getGradeName lookups.
     */
    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
