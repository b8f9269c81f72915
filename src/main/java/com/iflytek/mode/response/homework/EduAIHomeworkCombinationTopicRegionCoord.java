/*
 * Holds region geometry as float ltX, ltY, width and height, plus x and y lists of floats.
 * EduAIHomeworkCombinationTopicRegionSubRecog reuses this same type for its coord.
 */
package com.iflytek.mode.response.homework;

import java.util.ArrayList;
import java.util.List;

public class EduAIHomeworkCombinationTopicRegionCoord {

    private float height;
    private float ltX;
    private float ltY;
    /**
     * All four floats default to 0.0f, so an unset box has zero width and height. Nothing checks
     * that they agree with the x and y lists.
     */
    private float width;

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

    /**
     * Both lists start empty, so getX() and getY() return size-0 lists rather than null. Nothing
     * requires the two lists to have equal length.
     */
    private List<Float> x = new ArrayList<>();
    private List<Float> y = new ArrayList<>();
}
