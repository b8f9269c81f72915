package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * The head data of the special course list: the phases and their grades.
 */
public class SpecialCourseHeadData {
    private List<PhaseInfo> coursePhases;

    public List<PhaseInfo> getCoursePhases() {
        return coursePhases;
    }

    public void setCoursePhases(List<PhaseInfo> coursePhases) {
        this.coursePhases = coursePhases;
    }
}
