/*
 * Holds a code and a name plus a child list of the same type, so instances nest into a tree of
 * grade, stage and course entries.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 年级学段  课程实体类
 */
public class CourseInfo implements Serializable {

    private String code;
    private String name;
    /**
     * Stays null on a leaf whose children were never set, so walking the tree needs a null check
     * as well as an empty check.
     */
    private ArrayList<CourseInfo> courses;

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

    public ArrayList<CourseInfo> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<CourseInfo> courses) {
        this.courses = courses;
    }
}
