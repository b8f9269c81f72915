package com.iflytek.elpmobile.live.ui.coursechapter.model;

import java.io.Serializable;

/**
 * One part of a recorded lesson section. Name, video url and study status come from
 * RecordSectionInfo; the part adds its own id and the id of the section it belongs to.
 */
public class LessonSectionPartInfo extends RecordSectionInfo implements Serializable {
    private String id;
    private String sectionId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
