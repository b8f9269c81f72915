package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

/**
 * A filter item of the paper library (grade, year, paper type): a code and its display name.
 */
public class TypeBean implements Serializable {

    private String code;
    private String name;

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
}
