/*
 * Serializable subject tab whose code and name are set only in the constructor. No setters exist,
 * so after construction they are only read.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.io.Serializable;

/**
 * 首页的一个学科标签页。
 */
public class TabInfo implements Serializable {

    private String subjectCode;
    private String subjectName;

    public TabInfo(String subjectCode, String subjectName) {
        this.subjectCode = subjectCode;
        this.subjectName = subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
