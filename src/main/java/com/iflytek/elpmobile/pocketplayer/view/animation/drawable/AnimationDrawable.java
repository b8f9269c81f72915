/*
 * Thin chainable wrapper over a frame-sequence animation bound to one ImageView and an array of
 * frame resource ids. The setters forward to the sequence and return this for chaining. start,
 * stop and isRunning delegate too, with start doing nothing while already running.
 */
package com.iflytek.elpmobile.pocketplayer.view.animation.drawable;

import android.widget.ImageView;

/**
 * 逐帧动画
 */
public class AnimationDrawable {

    private final AnimationsContainer.FramesSequenceAnimation mFramesSequenceAnimation;

    public AnimationDrawable(int[] framesResIds, ImageView imageView) {
        // The sequence is created here with the frames; nothing plays until start is called.
        mFramesSequenceAnimation = AnimationsContainer.newFramesSequenceAnimation(imageView, framesResIds);
    }

    /**
     * Set animation listener.
     */
    public void setOnAnimationListener(AnimationsContainer.OnAnimationListener onAnimationListener) {
        mFramesSequenceAnimation.setOnAnimStopListener(onAnimationListener);
    }

    public AnimationDrawable setLoop(boolean isLoop) {
        mFramesSequenceAnimation.setLoop(isLoop);
        return this;
    }

    public AnimationDrawable setGoBack(boolean isGoBack) {
        mFramesSequenceAnimation.setGoBack(isGoBack);
        return this;
    }

    public AnimationDrawable setDuration(long duration) {
        mFramesSequenceAnimation.setDuration(duration);
        return this;
    }

    public AnimationDrawable setDelayMillis(long millis) {
        mFramesSequenceAnimation.setDelayMillis(millis);
        return this;
    }

    public void start() {
        // A repeated start leaves the current run untouched instead of starting the sequence
        // again.
        if (mFramesSequenceAnimation.isRunning()) {
            return;
        }
        mFramesSequenceAnimation.start();
    }

    public void stop() {
        mFramesSequenceAnimation.stop();
    }

    public boolean isRunning() {
        return mFramesSequenceAnimation.isRunning();
    }

}
