/*
 * Serializable subject code and name exposed through getters only; the class itself offers no way
 * to set them.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.io.Serializable;

/**
 * 年级下的一个学科（subjectList 中的一项）。
 */
public class SubjectInfo implements Serializable {

    private String subjectCode;
    private String subjectName;

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
