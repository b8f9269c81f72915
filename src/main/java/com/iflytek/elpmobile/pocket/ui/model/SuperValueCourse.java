/*
 * Pairs a copywriting text with an ArrayList of SpecialCourseInfo behind plain getters and
 * setters. Being Serializable, it can be written only if every course in the list is serializable
 * too.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperValueCourse implements Serializable {

    private String copywriting;
    private ArrayList<SpecialCourseInfo> courseList;

    public String getCopywriting() {
        return copywriting;
    }

    public ArrayList<SpecialCourseInfo> getCourseList() {
        return courseList;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setCourseList(ArrayList<SpecialCourseInfo> courseList) {
        this.courseList = courseList;
    }
}
