/*
 * Holds one stroke record as a mutable bean with three int fields (cleanModel, contentId and
 * contentType), a long writeTime, and five lists. The lists p, w, x and y hold Float values, and t
 * holds Integer values.
 */
package com.iflytek.mode.request.pigai;

import java.util.ArrayList;
import java.util.List;

public class EduAIStroke {
    private int cleanModel;
    private int contentId;
    private int contentType;
    /**
     * Each of the five lists starts empty and is returned by reference, so values can be appended
     * through the getters. Nothing here keeps their lengths equal; whoever fills them must do
     * that.
     */
    private List<Float> p = new ArrayList();
    private List<Integer> t = new ArrayList();
    private List<Float> w = new ArrayList();
    private List<Float> x = new ArrayList();
    private List<Float> y = new ArrayList();
    /**
     * Being a long, this is 0 until setWriteTime is called.
     */
    private long writeTime;

    public int getCleanModel() {
        return this.cleanModel;
    }

    public int getContentId() {
        return this.contentId;
    }

    public int getContentType() {
        return this.contentType;
    }

    public List<Float> getP() {
        return this.p;
    }

    public List<Integer> getT() {
        return this.t;
    }

    public List<Float> getW() {
        return this.w;
    }

    public long getWriteTime() {
        return this.writeTime;
    }

    public List<Float> getX() {
        return this.x;
    }

    public List<Float> getY() {
        return this.y;
    }

    public void setCleanModel(int cleanModel) {
        this.cleanModel = cleanModel;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setP(List<Float> p) {
        this.p = p;
    }

    public void setT(List<Integer> t) {
        this.t = t;
    }

    public void setW(List<Float> w) {
        this.w = w;
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }

    public void setX(List<Float> x) {
        this.x = x;
    }

    public void setY(List<Float> y) {
        this.y = y;
    }
}
