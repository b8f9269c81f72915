/*
 * Serializable bean for a phase with a code, a name and a list of CourseGrade entries;
 * PhaseAndGradeInfo keeps a list of these.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;
import java.util.List;

public class CoursePhase implements Serializable {

    private String code;
    private String name;

    /**
     * Null until setCourseGrades runs, so callers must check before iterating.
     */
    private List<CourseGrade> courseGrades;

    public List<CourseGrade> getCourseGrades() {
        return courseGrades;
    }

    public void setCourseGrades(List<CourseGrade> courseGrades) {
        this.courseGrades = courseGrades;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
