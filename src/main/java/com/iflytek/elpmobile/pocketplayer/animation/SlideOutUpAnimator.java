package com.iflytek.elpmobile.pocketplayer.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Moves a view up by its height while fading it out.
 */
public class SlideOutUpAnimator {

    public AnimatorSet createAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, -target.getHeight()));
        return set;
    }
}
