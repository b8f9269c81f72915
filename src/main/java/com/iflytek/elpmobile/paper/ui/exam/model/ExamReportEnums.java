/*
 * Holds the exam report enum; ordinals follow declaration order: class, grade, entrance.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

/**
 * 考试报告用到的枚举。
 */
public class ExamReportEnums {

    /** 排名与分数的统计范围：班级、年级、联考。 */
    public enum ExamDataType {
        TypeClass, TypeGrade, TypeEntrance
    }
}
