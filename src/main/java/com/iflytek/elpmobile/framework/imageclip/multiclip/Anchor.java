package com.iflytek.elpmobile.framework.imageclip.multiclip;

import java.io.Serializable;

/**
 * One clip box on the picture, in picture pixels, with its id and whether the user has selected
 * it.
 */
public class Anchor implements Serializable {

    public String id;
    public int left;
    public int right;
    public int top;
    public int bottom;
    public boolean isSelected;

    public Anchor(String id, int left, int right, int top, int bottom) {
        this.id = id;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
