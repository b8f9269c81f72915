package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * One star level of a teacher rating: its title and the tags the student can pick.
 */
public class Level {
    private int level;
    private String title;
    private List<String> tags;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
