/*
 * Holds one pop-up entry: an image address, an internal and an external link, a tag and id used in
 * logging, and whether the dialog may be closed with its close icon; it is a plain serializable
 * bean with getters and setters only.
 */
package com.iflytek.elpmobile.paper.ui.annoyingDialog;

import java.io.Serializable;

public class ResultInfo implements Serializable {

    private String id;
    private String image; // 图片地址
    private String internalLink; // 内链，指向 App 内部界面
    private String externalLink;
    private String tag;
    /**
     * Defaults to false, which makes OperationPopUpDialog hide its close icon unless a setter
     * turns this on.
     */
    private boolean cancelable;

    public ResultInfo() {
    }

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

    public void setCancelable(boolean cancelabe) {
        this.cancelable = cancelabe;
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
