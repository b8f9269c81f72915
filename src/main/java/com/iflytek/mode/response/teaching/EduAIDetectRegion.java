/*
 * Describes one detected region as an exact border and an approximate border, both lists of
 * Android PointF, plus an area and a score.
 */
package com.iflytek.mode.response.teaching;

import android.graphics.PointF;

import java.util.List;

/**
 * 检测区域信息
 */
public class EduAIDetectRegion {
    /*区域坐标信息*/
    private List<PointF> border;
    /*区域近似坐标信息*/
    private List<PointF> approxBorder;
    /*区域面积*/
    private float area;
    /*区域得分*/
    private float score;

    public List<PointF> getApproxBorder() {
        return approxBorder;
    }

    public float getArea() {
        return area;
    }

    /**
     * Both border lists are stored by reference and are null until set; nothing here ties their
     * lengths or point order together.
     */
    public List<PointF> getBorder() {
        return border;
    }

    public float getScore() {
        return score;
    }

    public void setApproxBorder(List<PointF> approxBorder) {
        this.approxBorder = approxBorder;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public void setBorder(List<PointF> border) {
        this.border = border;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
