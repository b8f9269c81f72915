/*
 * An ImageView that holds at most one AnimationController built from a frame array. setFrames
 * stops and replaces any earlier controller, playAnimation makes the view visible and starts the
 * controller, and detaching from the window stops it. setOnAnimationListener does nothing until
 * setFrames has built a controller, so frames must be set first.
 */
package com.iflytek.elpmobile.study.room.home.view.drawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class AnimationDrawableImageView extends ImageView {
    public AnimationController animationController;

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
     * 设置图标数组
     */
    public AnimationController setFrames(int[] frames) {
        // The old controller's loop keeps drawing into this same view until it is stopped, so it
        // is stopped before a new one takes over.
        if (animationController != null) {
            animationController.stop();
        }

        animationController = new AnimationController(frames, this);
        return animationController;
    }

    /**
     * 开始播放
     */
    public void playAnimation() {
        // The view is made visible before starting because the frame loop only advances frames
        // while the view is shown.
        clearAnimation();
        setVisibility(VISIBLE);
        if (animationController != null) {
            animationController.start();
        }
    }

    public AnimationController getAnimationDrawable() {
        return animationController;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping clears the active flag, so the posted frame loop ends on its next tick instead
        // of reposting while detached.
        clearAnimation();
        if (animationController != null) {
            animationController.stop();
        }
        super.onDetachedFromWindow();
    }

    public void setOnAnimationListener(FrameAnimations.AnimationListener listener) {
        if (animationController != null) {
            animationController.setListener(listener);
        }
    }

    /**
     * Empty implementations of all three callbacks, so a subclass can override only the ones it
     * needs.
     */
    public static class NoOpAnimationListener implements FrameAnimations.AnimationListener {

        @Override
        public void onAnimationEnd(FrameAnimations.FrameAnimation animation) {

        }

        @Override
        public void onAnimationStart(FrameAnimations.FrameAnimation animation) {

        }

        @Override
        public void onAnimationCancel(FrameAnimations.FrameAnimation animation) {

        }

    }

}
