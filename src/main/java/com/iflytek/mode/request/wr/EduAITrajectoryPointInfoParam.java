/*
 * Mutable bean for the data of one stroke: int fields type, id and cleanmodel, a long startTime,
 * Double lists x, y, w and p, and an Integer list t. It serves both as the data of an
 * EduAITrajectoryContent and as an element of the strokes list in EduAITrajectoryCNRequest. The
 * list setters keep the caller's references rather than copying them.
 */
package com.iflytek.mode.request.wr;

import java.util.List;

public class EduAITrajectoryPointInfoParam {

    private int type;
    private int id;
    private int cleanmodel;
    private long startTime;
    private List<Double> x;
    private List<Double> y;
    private List<Double> w;
    /**
     * Declared as List<Integer>, unlike the List<Double> t in Data and the other series in this
     * class.
     */
    private List<Integer> t;
    private List<Double> p;

    public int getCleanmodel() {
        return cleanmodel;
    }

    public int getId() {
        return id;
    }

    public List<Double> getP() {
        return p;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<Integer> getT() {
        return t;
    }

    public int getType() {
        return type;
    }

    public List<Double> getW() {
        return w;
    }

    public List<Double> getX() {
        return x;
    }

    public List<Double> getY() {
        return y;
    }

    public void setCleanmodel(int cleanmodel) {
        this.cleanmodel = cleanmodel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setP(List<Double> p) {
        this.p = p;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setT(List<Integer> t) {
        this.t = t;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setW(List<Double> w) {
        this.w = w;
    }

    public void setX(List<Double> x) {
        this.x = x;
    }

    public void setY(List<Double> y) {
        this.y = y;
    }
}
