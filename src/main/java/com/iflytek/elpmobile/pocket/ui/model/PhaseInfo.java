/*
 * Holds one phase's code, name and grade list with plain accessors; it is Serializable, so
 * serialising it also writes each GradeInfo in courseGrades.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * A school phase (primary, junior, senior) with its grades.
 */
public class PhaseInfo implements Serializable {
    private String code;
    private String name;
    /**
     * courseGrades is null until set, and it is stored and returned by reference, not copied.
     */
    private List<GradeInfo> courseGrades;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GradeInfo> getCourseGrades() {
        return courseGrades;
    }

    public void setCourseGrades(List<GradeInfo> courseGrades) {
        this.courseGrades = courseGrades;
    }
}
