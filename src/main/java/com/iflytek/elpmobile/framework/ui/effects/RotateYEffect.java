/*
 * Effect that swings a view about its vertical axis from -90 to 0 degrees, using the inherited
 * duration.
 */
package com.iflytek.elpmobile.framework.ui.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateYEffect extends ViewEffect {

    @Override
    protected void applyAnimation(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationY", -90f, 0f).setDuration(durationMs));
    }
}
