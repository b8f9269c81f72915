package com.iflytek.android.crop.handle;

/**
 * The part of the crop window a touch grabs: a corner, an edge, or the centre (which moves the
 * whole window).
 */
public enum CropWindowEdgeSelector {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CENTER
}
