/*
 * Maps animation progress 0 to 1 onto a semicircle that peaks at 1 at the midpoint and falls back
 * to 0: input 0.25 gives x 0.5 and output about 0.87.
 */
package com.iflytek.elpmobile.framework.ui.anim;

import android.view.animation.Interpolator;

public class CircleInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float value;
        if (input <= 0.5f) {
            float x = 1 - input * 2;
            value = (float) Math.sqrt(1 - (x * x));
        } else {
            float x = 2 * input - 1;
            value = (float) Math.sqrt(1 - (x * x));
        }
        return value;
    }
}
