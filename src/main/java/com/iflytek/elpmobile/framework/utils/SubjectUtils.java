/*
 * Tests whether a subject or grade code string equals the code of a given SubjectType or GradeType
 * constant.
 */
package com.iflytek.elpmobile.framework.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.GradeType;
import com.iflytek.elpmobile.framework.model.SubjectType;

import org.jetbrains.annotations.NotNull;

public class SubjectUtils {


    /**
     * The enum's code is the receiver of equals, so a null subjectCode compares unequal rather
     * than being dereferenced.
     */
    public static boolean isChemical(String subjectCode) {
        return SubjectType.CHEMICAL.getSubjectCode().equals(subjectCode);
    }

    public static boolean isChinese(String subjectCode) {
        return SubjectType.CHINESE.getSubjectCode().equals(subjectCode);
    }

    public static boolean isCreature(String subjectCode) {
        return SubjectType.CREATURE.getSubjectCode().equals(subjectCode);
    }

    public static boolean isEnglish(String subjectCode) {
        return SubjectType.ENGLISH.getSubjectCode().equals(subjectCode);
    }

    public static boolean isMath(String subjectCode) {
        return SubjectType.MATH.getSubjectCode().equals(subjectCode);
    }

    public static boolean isPhysical(String subjectCode) {
        return SubjectType.PHYSICAL.getSubjectCode().equals(subjectCode);
    }

    /**
     * TextUtils.equals tolerates null on either side and returns true when both codes are null.
     */
    public static boolean isGradeCode(String gradeCode,@NotNull GradeType gradeType) {
        return TextUtils.equals(gradeType.getGradeCode(),gradeCode);
    }

    public static boolean isSubjectCode(String subjectCode,@NotNull SubjectType subjectType) {
        return subjectType.getSubjectCode().equals(subjectCode);
    }

    public static boolean isScience(String subjectCode) {
        return SubjectType.SCIENCE.getSubjectCode().equals(subjectCode);
    }
}
