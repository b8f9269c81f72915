/*
 * Links one grade code to the list of SubjectInfo entries for that grade.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.util.List;

public class GradeAndSubjectInfo {
    private String gradeCode;
    /**
     * This list is public as well as exposed through its getter and setter; both paths read and
     * write the same reference.
     */
    public List<SubjectInfo> subjectList;

    public String getGradeCode() {
        return gradeCode;
    }

    public List<SubjectInfo> getSubjectList() {
        return subjectList;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setSubjectList(List<SubjectInfo> subjectList) {
        this.subjectList = subjectList;
    }
}
