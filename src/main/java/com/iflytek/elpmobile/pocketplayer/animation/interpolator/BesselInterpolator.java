package com.iflytek.elpmobile.pocketplayer.animation.interpolator;

import android.view.animation.PathInterpolator;

/**
 * Cubic Bezier easing through (0,0), the two control points given and (1,1).
 */
public class BesselInterpolator extends PathInterpolator {

    public BesselInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        super(controlX1, controlY1, controlX2, controlY2);
    }
}
