package com.iflytek.elpmobile.live.ui.coursechapter.model;

import java.io.Serializable;

/**
 * One part of a recorded lesson section: name, video url and study status.
 */
public class LessonSectionPartInfo implements Serializable {
    private String id;
    private String name;
    private String url;
    private int status;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
