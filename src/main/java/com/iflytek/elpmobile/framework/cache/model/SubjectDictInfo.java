package com.iflytek.elpmobile.framework.cache.model;

import java.io.Serializable;

/**
 * One subject of the server's subject dictionary: its code and display name.
 */
public class SubjectDictInfo implements Serializable {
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
