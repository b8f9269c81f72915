/*
 * Sorts subject exam results by where their SubjectType is declared in that enum.
 */
package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.Comparator;

/**
 * Sorts subject scores by SubjectType ordinal (全科 first).
 */
public class SingleSubjectExamInfoComparator implements Comparator<SingleSubjectExamInfo> {

    @Override
    public int compare(SingleSubjectExamInfo subject1, SingleSubjectExamInfo subject2) {
        // Ordinals are small, so the subtraction cannot overflow. A null subject type would throw
        // NullPointerException.
        return subject1.getSubjectType().ordinal() - subject2.getSubjectType().ordinal();
    }
}
