/*
 * Serializable code and name pair used as a dictionary entry. The no-argument constructor and
 * setters fill it field by field; the two-argument constructor fills both at once.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.io.Serializable;

/**
 * 字典项：编码与名称（年级、学科等字典的公共基类）。
 */
public class CommonDictInfo implements Serializable {

    private String code;
    private String name;

    public CommonDictInfo() {
    }

    public CommonDictInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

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
