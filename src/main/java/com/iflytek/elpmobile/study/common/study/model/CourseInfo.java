/*
 * Serializable tree node with a code, a name and a list of child CourseInfo nodes.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseInfo implements Serializable {
    private String code;
    private String name;
    /**
     * Child nodes use this same type, so nesting can go to any depth. The field is null when no
     * children are set.
     */
    private ArrayList<CourseInfo> courses;

    public String getCode() {
        return code;
    }

    public ArrayList<CourseInfo> getCourses() {
        return courses;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCourses(ArrayList<CourseInfo> courses) {
        this.courses = courses;
    }

    public void setName(String name) {
        this.name = name;
    }
}
