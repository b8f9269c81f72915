package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * A student's rating of a lesson: star level and comment.
 */
public class Appraise implements Serializable {
    private int level;
    private String text;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
