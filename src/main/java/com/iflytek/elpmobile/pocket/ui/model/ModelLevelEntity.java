package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * A level (stage) of a self-learning model: code and display name.
 */
public class ModelLevelEntity implements Serializable {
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
