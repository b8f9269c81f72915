/*
 * Serializable command payload carrying an ext string and a message string through plain getters
 * and setters. Both fields stay null until set.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.io.Serializable;

public class KDKTCommandMemeObject extends KDKTBaseCommand implements Serializable {
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    private String ext;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;
}
