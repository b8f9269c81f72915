/*
 * Sorts exams newest first by comparing creation times with the two arguments swapped.
 */
package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;

import java.util.Comparator;

/**
 * Orders exams by creation time, newest first.
 */
public class WholeExamInfoComparator implements Comparator<WholeExamInfo> {

    @Override
    public int compare(WholeExamInfo exam1, WholeExamInfo exam2) {
        // Long.compare avoids the overflow that subtracting two long timestamps could cause.
        return Long.compare(exam2.getExamCreateDateTime(), exam1.getExamCreateDateTime());
    }
}
