package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * Guide-learning session of a room, as the room info request returns it.
 */
public class GuideInfo implements Serializable {

    private String id;
    private String recordId;
    private int duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Study time already spent in this guide session, as the room info reports it.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
