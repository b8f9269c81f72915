/*
 * Smoothstep easing: returns 3x² − 2x³, flat at both ends, so 0→0, 0.5→0.5 and 1→1.
 */
package com.iflytek.elpmobile.pocketplayer.animation.interpolator;

import android.view.animation.Interpolator;

public class SmoothstepInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float x) {
        return x * x * (3 - 2 * x);
    }
}
