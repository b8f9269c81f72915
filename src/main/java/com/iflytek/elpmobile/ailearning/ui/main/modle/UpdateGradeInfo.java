/*
 * Holds grade-upgrade pop-up data: the current grade code and name, the list of grades to choose
 * from as GradeInfo items, and an integer type, all set and read through plain accessors.
 */
package com.iflytek.elpmobile.ailearning.ui.main.modle;

import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;

import java.io.Serializable;
import java.util.List;

public class UpdateGradeInfo implements Serializable{
    /**
     * gradeCode : string
     * gradeName : string
     * grades : [{"gradeCode":"course01","gradeName":"2019高考综合模拟"}]
     * type : 0
     */
    private String gradeCode;
    private String gradeName;
    private List<GradeInfo> grades;
    /**
     * type has no named constants here; the sample in the comment above shows 0, and it also
     * defaults to 0 when never set.
     */
    private int type;

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public List<GradeInfo> getGrades() {
        return grades;
    }

    public int getType() {
        return type;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setGrades(List<GradeInfo> grades) {
        this.grades = grades;
    }

    public void setType(int type) {
        this.type = type;
    }

}
