/*
 * Decaying-sine easing that oscillates around 1 before settling, with factor setting the
 * oscillation period.
 */
package com.iflytek.elpmobile.pocketplayer.animation.interpolator;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {
    private  float  factor = 0;
    public SpringScaleInterpolator(float factor){
        this.factor = factor;
    }
    @Override
    public float getInterpolation(float input) {
        // Input 0 gives 1·sin(−π/2) + 1 = 0; by input 1 the 2^−10 envelope has shrunk the swing so
        // the result is about 1.
        return (float) (Math.pow(2, -10 * input)
                * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
