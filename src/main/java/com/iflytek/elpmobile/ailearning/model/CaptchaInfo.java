/*
 * Serializable bean carrying two strings, image and sid, through plain getters and setters; both
 * stay null until set.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;

public class CaptchaInfo implements Serializable {

    private String image;
    private String sid;

    public String getImage() {
        return image;
    }

    public String getSid() {
        return sid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
