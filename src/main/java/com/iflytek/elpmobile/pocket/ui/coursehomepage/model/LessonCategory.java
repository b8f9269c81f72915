package com.iflytek.elpmobile.pocket.ui.coursehomepage.model;

import java.io.Serializable;

/**
 * The category of a lesson in a recorded course package.
 */
public class LessonCategory implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
