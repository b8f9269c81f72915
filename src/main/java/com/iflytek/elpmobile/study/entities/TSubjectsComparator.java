package com.iflytek.elpmobile.study.entities;

import java.util.Comparator;

/**
 * 考试列表按创建时间倒序，最新的考试在前。
 */
public class TSubjectsComparator implements Comparator<TSubjectInfor> {

    @Override
    public int compare(TSubjectInfor exam1, TSubjectInfor exam2) {
        return Long.compare(exam2.getExamCreateDateTime(), exam1.getExamCreateDateTime());
    }
}
