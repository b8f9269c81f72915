/*
 * Wraps a SlideOutUpAnimator with a duration and starts it on a view; each playOn asks the
 * animator for a new set, so one helper can play on several views.
 */
package com.iflytek.elpmobile.pocketplayer.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Plays an animator on a view: AnimHelper.with(animator).duration(ms).playOn(view).
 */
public final class AnimHelper {

    private final SlideOutUpAnimator mAnimator;
    /**
     * Milliseconds; one second unless duration is called.
     */
    private long mDuration = 1000;

    private AnimHelper(SlideOutUpAnimator animator) {
        mAnimator = animator;
    }

    public static AnimHelper with(SlideOutUpAnimator animator) {
        return new AnimHelper(animator);
    }

    public AnimHelper duration(long duration) {
        mDuration = duration;
        return this;
    }

    public void playOn(View target) {
        AnimatorSet set = mAnimator.createAnimator(target);
        set.setDuration(mDuration);
        set.start();
    }
}
