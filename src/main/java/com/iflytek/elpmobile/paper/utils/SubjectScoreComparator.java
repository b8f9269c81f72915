/*
 * Applies the same ordering rule as ScoreGapInfoComparator to SingleSubjectExamInfo.
 * parseSubjectScores uses it for non-VIP users, with the exam's highestSubject as the code.
 */
package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.Comparator;

public class SubjectScoreComparator implements Comparator<SingleSubjectExamInfo> {

    private String experienceSubjectCode;

    public SubjectScoreComparator(String experienceSubjectCode) {
        this.experienceSubjectCode = experienceSubjectCode;
    }

    @Override
    public int compare(SingleSubjectExamInfo subject1, SingleSubjectExamInfo subject2) {
        SubjectType type1;
        SubjectType type2;
        // When highestSubject is null, no subject matches and every subject falls back to its own
        // getSubjectType.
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
        // A negative result puts subject1 first, so SubjectType's declaration order is the display
        // order.
        return orderInFlagsClass1 - orderInFlagsClass2;
    }
}
