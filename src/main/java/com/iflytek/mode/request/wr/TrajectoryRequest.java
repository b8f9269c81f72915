/*
 * Trajectory request bean built from the simpler types Ext, Content and Data: base info, a rect,
 * extension settings, a content list of timed Data entries and a type string. It mirrors
 * EduAITrajectoryRequest, but Ext holds a single answer and the t values are Double-typed.
 */
package com.iflytek.mode.request.wr;

import com.iflytek.mode.request.Base;

import java.util.List;

public class TrajectoryRequest {
    private Base base;
    private Rect rect;
    private Ext ext;
    private List<Content> content;
    private String type;

    public Base getBase() {
        return base;
    }

    public List<Content> getContent() {
        return content;
    }

    public Ext getExt() {
        return ext;
    }

    public Rect getRect() {
        return rect;
    }

    public String getType() {
        return type;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setType(String type) {
        this.type = type;
    }
}
