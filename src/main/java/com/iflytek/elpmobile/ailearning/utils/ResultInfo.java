/*
 * Serializable data holder for one result entry: id, external and internal link, image, tag, and
 * whether it is cancelable. It has plain getters and setters with no validation, so any string
 * field may be null and cancelable defaults to false until set.
 */
package com.iflytek.elpmobile.ailearning.utils;

import java.io.Serializable;

public class ResultInfo implements Serializable {

    private boolean cancelable;
    /**
     * id
     */
    private String id;
    /**
     * 外部链接
     */
    private String externalLink;
    /**
     * 内部链接
     */
    private String internalLink;
    /**
     * image
     */
    private String image;
    /**
     * tag
     */
    private String tag;


    public String getExternalLink() {
        return externalLink;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
