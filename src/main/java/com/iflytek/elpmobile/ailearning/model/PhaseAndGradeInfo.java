/*
 * Serializable wrapper around one list of CoursePhase entries; the list is stored by reference and
 * is null until set.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;
import java.util.List;

public class PhaseAndGradeInfo implements Serializable {

    private List<CoursePhase> coursePhases;

    public List<CoursePhase> getCoursePhases() {
        return coursePhases;
    }

    public void setCoursePhases(List<CoursePhase> coursePhases) {
        this.coursePhases = coursePhases;
    }
}
