/*
 * Serializable holder of one banner's fields, filled through setters and read back unchanged by
 * getters. No field is checked or given a default, so any of them may be null until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * A banner: image, title and where a click leads (external url, internal link and its extra info).
 */
public class Banner implements Serializable {
    private String id;
    private String image;
    private String title;
    /**
     * The web address and the in-app link are kept in separate fields, and nothing here picks
     * between them.
     */
    private String externalLink;
    private String internalLink;
    /**
     * Extra data for the internal link, stored as a raw string; this class does not parse it.
     */
    private String otherInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }
}
