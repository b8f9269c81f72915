package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * A person shown on a course: id, name, avatar url, role type ("assistant" for a tutor) and an optional search highlight.
 */
public class BaseRoleInfo implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String type;
    private String highlight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }
}
