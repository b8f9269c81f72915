/*
 * Carries a list of lagging subjects, a summary text and a full-mark flag, each read and written
 * through plain getters and setters. The static factory builds a fixed sample instance with two
 * subjects and a summary, so views can be filled without parsed data.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.ArrayList;
import java.util.List;

public class ExamHowTodo {

    /**
     * The setter stores the caller's list by reference and the getter returns that same list, so
     * changes made through either one show up in both places.
     */
    private List<LagBehindSubject> mlagSubjects;
    private String mSummary;
    private boolean isFullMark;

    /**
     * Builds two subjects, scored 104 and 67, each with a level and an analysis text, and then
     * adds a summary. The full-mark flag is left at its default of false. Each call creates new
     * objects, so a caller can change the returned list without affecting later calls.
     */
    public static ExamHowTodo getExampleExamHowToDoData() {
        LagBehindSubject lagBehindSubject = new LagBehindSubject();
        lagBehindSubject.setScore(104F);
        lagBehindSubject.setSubjectAnalysis(",这次考试不错,孩子在知识的记忆背诵方面功夫不够，建议在这方面多努力。");
        lagBehindSubject.setSubjectName("英语");
        lagBehindSubject.setSubjectLevel("优秀");

        LagBehindSubject lagBehindSubject2 = new LagBehindSubject();
        lagBehindSubject2.setScore(67F);
        lagBehindSubject2.setSubjectName("物理");
        lagBehindSubject2.setSubjectAnalysis(",这科成绩不行,孩子在知识的记忆背诵方面功夫不够，建议在这方面多努力。");
        lagBehindSubject2.setSubjectLevel("合格");
        List<LagBehindSubject> lagSubjects = new ArrayList<LagBehindSubject>();
        lagSubjects.add(lagBehindSubject);
        lagSubjects.add(lagBehindSubject2);
        ExamHowTodo examHowTodo = new ExamHowTodo();
        examHowTodo.setMlagSubjects(lagSubjects);
        examHowTodo.setBottomSummary("在中等题上丢分最多。中等题主要考查知识的全面性，理科方面主要是易混概念、巧妙解法等，文科方面主要是材料简单分析和论述等，理科多做经典类型题，提高熟练度，文科多了解下答题套路。是比较有帮助的。");
        return examHowTodo;
    }

    /**
     * The bottom-summary accessors read and write mSummary, so both names refer to the same value.
     */
    public String getBottomSummary() {
        return mSummary;
    }

    public List<LagBehindSubject> getMlagSubjects() {
        return mlagSubjects;
    }

    public boolean isFullMark() {
        return isFullMark;
    }

    public void setBottomSummary(String mSummary) {
        this.mSummary = mSummary;
    }

    public void setFullMark(boolean isFullMark) {
        this.isFullMark = isFullMark;
    }

    public void setMlagSubjects(List<LagBehindSubject> mlagSubjects) {
        this.mlagSubjects = mlagSubjects;
    }

}
