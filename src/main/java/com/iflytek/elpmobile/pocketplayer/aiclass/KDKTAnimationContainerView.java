/*
 * A LinearLayout that slides in and out from one edge. setShowGravity builds the show and dismiss
 * TranslateAnimations for LEFT, RIGHT, TOP or BOTTOM. showWithAnimation then switches visibility
 * and runs the matching slide. Until a matching gravity has been set, both animations are null and
 * the view just appears or disappears.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 带进出动画的容器
 */
public class KDKTAnimationContainerView extends LinearLayout {

    public KDKTAnimationContainerView(Context context) {
        super(context);
    }

    public KDKTAnimationContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTAnimationContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static final int AUTO_CLOSE_NEW_GUIDE = 3000;
    /**
     * Duration in milliseconds for both slides.
     */
    public static final int CONTROLLER_ANIMATION_TIME = 300;

    private TranslateAnimation showAnimation, dismissAnimation;


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }


    /**
     * The 1f offsets are relative to the parent. LEFT therefore starts one full parent width to
     * the left and slides to its laid-out place, and dismiss reverses this. Any other value,
     * including Gravity.START and Gravity.END, matches no case and keeps whatever animations
     * already exist.
     */
    public void setShowGravity(int showGravity) {
        switch (showGravity) {
            case Gravity.LEFT:
                showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0);
                dismissAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1f,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0);
                break;
            case Gravity.RIGHT:
                showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0);
                dismissAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1f,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0);
                break;
            case Gravity.TOP:
                showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.RELATIVE_TO_PARENT, -1f,
                        Animation.RELATIVE_TO_PARENT, 0);
                dismissAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, -1f);
                break;
            case Gravity.BOTTOM:
                showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.RELATIVE_TO_PARENT, 1f,
                        Animation.RELATIVE_TO_PARENT, 0);
                dismissAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 1f);
                break;
        }
        // Interpolator and duration are reapplied on every call, whether the animations were just
        // built or kept.
        if (showAnimation != null) {
            showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnimation.setDuration(CONTROLLER_ANIMATION_TIME);
        }
        if (dismissAnimation != null) {
            dismissAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            dismissAnimation.setDuration(CONTROLLER_ANIMATION_TIME);
        }
    }

    public void showWithAnimation(boolean show) {
        // Cancels a slide still running, so a quick show after a hide, or the reverse, starts
        // cleanly.
        clearAnimation();
        if (show) {
            // Made visible before the slide-in starts so the slide is drawn.
            setVisibility(VISIBLE);
            if (showAnimation != null) {
                startAnimation(showAnimation);
            }
        } else {
            // The slide-out runs only while visible; the view is then hidden and the parent keeps drawing it until the slide ends.
            if (dismissAnimation != null && getVisibility() == VISIBLE) {
                startAnimation(dismissAnimation);
            }
            setVisibility(GONE);
        }
    }
}
