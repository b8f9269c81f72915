/*
 * Lets callers implement only the callbacks they need: an anonymous subclass can override, say,
 * onAnimationEnd alone.
 */
package com.iflytek.elpmobile.pocketplayer.animation;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener whose callbacks do nothing unless overridden.
 */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
