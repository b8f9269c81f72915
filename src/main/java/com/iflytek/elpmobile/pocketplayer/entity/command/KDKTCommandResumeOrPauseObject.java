/*
 * Serializable command payload holding an ext string, a student id and an online flag. Each field
 * is reached through plain accessors that store values without checks.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.io.Serializable;

public class KDKTCommandResumeOrPauseObject extends KDKTBaseCommand implements Serializable {
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    private String ext;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * A primitive boolean, so isOnline() reads false until setOnline is called.
     */
    private boolean isOnline;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    private String studentId;
}
