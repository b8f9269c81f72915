package com.iflytek.elpmobile.study.entities;

import java.util.Comparator;

/**
 * 按科目类型的声明顺序排列各科成绩。
 */
public class SubjectsComparator implements Comparator<SSubjectInfor> {

    @Override
    public int compare(SSubjectInfor subject1, SSubjectInfor subject2) {
        return subject1.getSubjectType().ordinal() - subject2.getSubjectType().ordinal();
    }
}
