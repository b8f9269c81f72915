/*
 * Serializable command payload holding an ext string and a student id. Each field is read and
 * written through a plain getter and setter with no validation, so both stay null until set.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.io.Serializable;

public class KDKTCommandGuideOnlineObject extends KDKTBaseCommand implements Serializable {
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    private String ext;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    private String studentId;
}
