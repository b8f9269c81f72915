package com.iflytek.elpmobile.study.errorbook.widget.picker.utils;

import android.view.Gravity;

import com.iflytek.elpmobile.R;

/**
 * The enter and exit animation of a picker by where it sits: a bottom picker slides up and down,
 * any other fades.
 */
public class AnimationStyles {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        }
        return isInAnimation ? R.anim.pickerview_fade_in : R.anim.pickerview_fade_out;
    }
}
