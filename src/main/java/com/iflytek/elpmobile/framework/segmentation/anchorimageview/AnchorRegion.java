/*
 * A labeled rectangle in source-picture pixels that AnchorImageView draws as one tappable box.
 */
package com.iflytek.elpmobile.framework.segmentation.anchorimageview;

import android.text.TextUtils;

public class AnchorRegion {
    public String label;
    public int left;
    public int right;
    public int top;
    public int bottom;
    /**
     * AnchorImageView keeps its own selectedAnchor field and does not read or set this flag.
     */
    public boolean selected;

    public AnchorRegion(String label, int left, int right, int top, int bottom) {
        this.label = label;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Equality rests on the label alone, so boxes with equal labels but different bounds compare
     * equal, and TextUtils.equals treats two null labels as equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof AnchorRegion) {
            AnchorRegion anchor = (AnchorRegion) obj;
            result = TextUtils.equals(this.label, anchor.label);
        }
        return result;
    }
}
