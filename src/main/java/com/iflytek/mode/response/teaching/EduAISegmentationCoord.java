/*
 * Gives a region's position as a box, a top-left point plus width and height, and as a polygon
 * held in two parallel lists of X and Y values.
 */
package com.iflytek.mode.response.teaching;

import java.util.List;

public class EduAISegmentationCoord {
    /*坐标的宽度高度左上角坐标*/
    private float height;
    private float width;
    private float ltX;
    private float ltY;
    /*多边形坐标对应的X坐标*/
    private List<Float> x;
    /*多边形坐标对应的Y坐标*/
    private List<Float> y;

    public float getHeight() {
        return height;
    }

    public float getLtX() {
        return ltX;
    }

    public float getLtY() {
        return ltY;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Index i of x pairs with index i of y as one polygon point; both lists are null until set.
     */
    public List<Float> getX() {
        return x;
    }

    public List<Float> getY() {
        return y;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLtX(float ltX) {
        this.ltX = ltX;
    }

    public void setLtY(float ltY) {
        this.ltY = ltY;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setX(List<Float> x) {
        this.x = x;
    }

    public void setY(List<Float> y) {
        this.y = y;
    }
}
