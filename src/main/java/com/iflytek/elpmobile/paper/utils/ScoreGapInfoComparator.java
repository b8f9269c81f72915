/*
 * Orders ScoreGapInfo items by the declaration order of SubjectType. The item whose code equals
 * the given experience subject code is first treated as EXPRIENCE.
 */
package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.ui.exam.model.ScoreGapInfo;

import java.util.Comparator;

public class ScoreGapInfoComparator implements Comparator<ScoreGapInfo> {

    private String experienceSubjectCode;

    public ScoreGapInfoComparator(String experienceSubjectCode) {
        this.experienceSubjectCode = experienceSubjectCode;
    }

    @Override
    public int compare(ScoreGapInfo subject1, ScoreGapInfo subject2) {
        SubjectType type1;
        SubjectType type2;
        // equals is called on the item's code, so codes must be non-null; a null
        // experienceSubjectCode matches nothing.
        if (subject1.getSubjectCode().equals(experienceSubjectCode)) {
            type1 = SubjectType.EXPRIENCE;
        } else {
            type1 = subject1.getSubjectType();
        }
        if (subject2.getSubjectCode().equals(experienceSubjectCode)) {
            type2 = SubjectType.EXPRIENCE;
        } else {
            type2 = subject2.getSubjectType();
        }
        int orderInFlagsClass1 = type1.ordinal();
        int orderInFlagsClass2 = type2.ordinal();
        // Ordinals are small, so the subtraction cannot overflow.
        return orderInFlagsClass1 - orderInFlagsClass2;
    }

}
