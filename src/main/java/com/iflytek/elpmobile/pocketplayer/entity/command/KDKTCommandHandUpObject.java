/*
 * Serializable command payload carrying an ext string, a student id and a raise flag. Each field
 * is reached through plain accessors that store values without checks.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.io.Serializable;

public class KDKTCommandHandUpObject extends KDKTBaseCommand implements Serializable {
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

    public boolean isRaise() {
        return isRaise;
    }

    /**
     * The setter takes the isRaise name, while the matching getter is isRaise().
     */
    public void setIsRaise(boolean isRaise) {
        this.isRaise = isRaise;
    }

    /**
     * A primitive boolean, so it reads false until setIsRaise is called.
     */
    private boolean isRaise;

    private String studentId;
}
