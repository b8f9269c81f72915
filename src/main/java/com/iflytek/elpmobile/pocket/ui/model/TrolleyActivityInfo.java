/*
 * Describes one activity by id and name, with its current tag and description text, a list of
 * SpecialCourseInfo courses and a list of GradeInfo entries, through plain getters and setters.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class TrolleyActivityInfo {
    private String id;
    private String name;
    private String currentDesc;
    private String currentActivityTag;
    /**
     * Both lists are null until set, and the getters hand back the stored list itself, so edits
     * made through a returned list change this object.
     */
    private List<SpecialCourseInfo> courseDTOs;
    private List<GradeInfo> courseGrades;

    public List<SpecialCourseInfo> getCourseDTOs() {
        return courseDTOs;
    }

    public List<GradeInfo> getCourseGrades() {
        return courseGrades;
    }

    public String getCurrentActivityTag() {
        return currentActivityTag;
    }

    public String getCurrentDesc() {
        return currentDesc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCourseDTOs(List<SpecialCourseInfo> courseDTOs) {
        this.courseDTOs = courseDTOs;
    }

    public void setCourseGrades(List<GradeInfo> courseGrades) {
        this.courseGrades = courseGrades;
    }

    public void setCurrentActivityTag(String currentActivityTag) {
        this.currentActivityTag = currentActivityTag;
    }

    public void setCurrentDesc(String currentDesc) {
        this.currentDesc = currentDesc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
