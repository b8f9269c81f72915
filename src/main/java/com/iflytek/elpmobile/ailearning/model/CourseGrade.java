/*
 * Holds a code and a name as a plain serializable pair. The setters take any value, null included,
 * without checks.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;

public class CourseGrade implements Serializable {

    private String code;
    private String name;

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
