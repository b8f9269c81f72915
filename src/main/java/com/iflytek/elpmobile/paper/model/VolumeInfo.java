/*
 * Holds one volume's identifiers, title, date text, a download address and a PaperSubjectInfo,
 * with plain accessors and no parsing or checks.
 */
package com.iflytek.elpmobile.paper.model;

import com.iflytek.elpmobile.paper.data.PaperSubjectInfo;

import java.io.Serializable;

public class VolumeInfo implements Serializable {
    /**
     * These fields have package access, so other classes in this package can read or write them
     * directly, bypassing the setters.
     */
    String id;
    String title;
    /**
     * Kept as text; nothing here parses it or checks its format.
     */
    String dateTime;
    String paperDownloadUrl;
    String recommendId;
    PaperSubjectInfo subject;

    public String getDateTime() {
        return dateTime;
    }

    public String getId() {
        return id;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public PaperSubjectInfo getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaperDownloadUrl(String paperDownloadUrl) {
        this.paperDownloadUrl = paperDownloadUrl;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setSubject(PaperSubjectInfo subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
