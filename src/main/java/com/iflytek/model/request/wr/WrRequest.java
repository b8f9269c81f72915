/*
 * Request bean grouping a list of Content items, a type string, an Ext and a Rect, all written
 * with their full names from the mode.request.wr package. Setters keep the references they are
 * given and check nothing.
 */
package com.iflytek.model.request.wr;

import java.util.List;

public class WrRequest {
    private List<com.iflytek.mode.request.wr.Content> content;
    private String type;
    private com.iflytek.mode.request.wr.Ext ext;
    /**
     * This Rect is the empty class from mode.request.wr.
     */
    private com.iflytek.mode.request.wr.Rect rect;

    public List<com.iflytek.mode.request.wr.Content> getContent() {
        return content;
    }

    public void setContent(List<com.iflytek.mode.request.wr.Content> content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public com.iflytek.mode.request.wr.Ext getExt() {
        return ext;
    }

    public void setExt(com.iflytek.mode.request.wr.Ext ext) {
        this.ext = ext;
    }

    public com.iflytek.mode.request.wr.Rect getRect() {
        return rect;
    }

    public void setRect(com.iflytek.mode.request.wr.Rect rect) {
        this.rect = rect;
    }
}
