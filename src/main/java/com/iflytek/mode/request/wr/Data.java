/*
 * Mutable bean for the payload of one Content entry: five List<Double> series named p, w, y, x and
 * t, and three int fields named cleanmodel, type and id. The setters store list references as
 * given, so the caller's lists are shared rather than copied, and nothing checks that the lists
 * have equal lengths.
 */
package com.iflytek.mode.request.wr;

import java.util.List;

public class Data {
    private List<Double> p;
    private int cleanmodel;
    private int type;
    private List<Double> w;
    private List<Double> y;
    private int id;
    private List<Double> x;
    /**
     * Holds Double values here, whereas EduAITrajectoryPointInfoParam declares its t list as
     * List<Integer>.
     */
    private List<Double> t;

    public int getCleanmodel() {
        return cleanmodel;
    }

    public int getId() {
        return id;
    }

    public List<Double> getP() {
        return p;
    }

    public List<Double> getT() {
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

    public void setT(List<Double> t) {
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
