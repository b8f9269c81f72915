/*
 * Holds the data for one marker on a seek bar. Progress and width ratio are read by the drawing
 * code as percentages of the track width, the color defaults to white, and the tag is kept for
 * callers.
 */
package com.iflytek.elpmobile.pocketplayer.view.dot;

import android.graphics.Color;

public class Dot {
    private int color = Color.WHITE; //dot颜色
    /**
     * Position along the track as a percentage; for example, 50 places the marker at the middle of
     * the padded track when drawn.
     */
    private float progress;
    private Object tag;
    /**
     * Length of the marker as a percentage of the track width. DotsSeekBar uses it for segment
     * length, and DotsOverlayView ignores it.
     */
    private float widthRatio;

    public Dot() {
    }

    public Dot(float progress, float widthRatio, int color) {
        this.progress = progress;
        this.widthRatio = widthRatio;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public float getProgress() {
        return progress;
    }

    public Object getTag() {
        return tag;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }
}
