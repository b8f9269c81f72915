/*
 * An image view that holds at most one frame animation and plays it on itself.
 * setAnimationDrawable replaces the animation, stopping a running one first. startAnimation makes
 * the view visible and starts the animation, and detaching from the window stops it. A listener
 * can only be attached once an animation exists.
 */
package com.iflytek.elpmobile.pocketplayer.view.animation.drawable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 逐帧动画播放
 */
public class AnimationDrawableImageView extends AppCompatImageView {

    public AnimationDrawable mAnimation;

    public AnimationDrawableImageView(Context context) {
        super(context);
    }

    public AnimationDrawableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationDrawableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * clearAnimation removes any view Animation, not the frame sequence. With no frame animation
     * set, only the visibility changes.
     */
    public void startAnimation() {
        clearAnimation();
        setVisibility(VISIBLE);
        if (null != mAnimation) {
            mAnimation.start();
        }
    }

    /**
     * Stops the frame sequence when the view leaves the window; this class does not restart it on
     * reattach.
     */
    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        if (null != mAnimation) {
            mAnimation.stop();
        }
        super.onDetachedFromWindow();
    }

    /**
     * The old animation is stopped before being replaced, so two sequences never drive this view
     * at once through this method.
     */
    public AnimationDrawable setAnimationDrawable(int[] frameIds) {
        if (mAnimation != null && mAnimation.isRunning()) mAnimation.stop();
        mAnimation = new AnimationDrawable(frameIds, this);
        return mAnimation;
    }

    public AnimationDrawable getAnimationDrawable() {
        return mAnimation;
    }

    /**
     * Silently ignored if called before setAnimationDrawable, so set the frames first.
     */
    public void setOnAnimationListener(AnimationsContainer.OnAnimationListener listener) {
        if (null != mAnimation) {
            mAnimation.setOnAnimationListener(listener);
        }
    }

    /**
     * Empty implementation of all three callbacks, meant to be subclassed to override only the
     * ones needed.
     */
    public static class SimpleOnAnimationListener implements AnimationsContainer.OnAnimationListener {
        @Override
        public void onAnimationStart(AnimationsContainer.FramesSequenceAnimation animation) {

        }

        @Override
        public void onAnimationEnd(AnimationsContainer.FramesSequenceAnimation animation) {
        }

        @Override
        public void onAnimationStopOrCancel(AnimationsContainer.FramesSequenceAnimation animation) {

        }
    }

}
