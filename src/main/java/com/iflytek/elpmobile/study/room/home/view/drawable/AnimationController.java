package com.iflytek.elpmobile.study.room.home.view.drawable;

import android.widget.ImageView;

/**
 * A chainable wrapper around one FrameAnimation, bound to a single ImageView when it is built.
 */
public class AnimationController {

    private final FrameAnimations.FrameAnimation frameAnimation;

    /**
     * The FrameAnimation constructor decodes frame 0 and already shows it in the view.
     */
    public AnimationController(int[] frames, ImageView view) {
        frameAnimation = FrameAnimations.create(view, frames);
    }

    public boolean isRunning() {
        return frameAnimation.isRunning();
    }

    /**
     * 设置动画Duration时长
     *
     * @return AnimationController
     */
    public AnimationController setDuration(long duration) {
        frameAnimation.setDuration(duration);
        return this;
    }

    /**
     * 设置动画时长
     *
     * @return AnimationController
     */
    public AnimationController setTotalDuration(long totalDuration) {
        frameAnimation.setTotalDuration(totalDuration);
        return this;
    }

    /**
     * 是否循环播放的动画(区分于 {@linkplain #setInfinite(boolean)})
     *
     * @return AnimationController
     */
    public AnimationController setLooping(boolean isLooping) {
        frameAnimation.setLooping(isLooping);
        return this;
    }

    /**
     * 动画是否无线播放
     *
     * @return AnimationController
     */
    public AnimationController setInfinite(boolean isInfinite) {
        frameAnimation.setInfinite(isInfinite);
        return this;
    }

    public void setListener(FrameAnimations.AnimationListener listener) {
        frameAnimation.setListener(listener);
    }


    public void start() {
        // A second start while the frame loop is alive posts no second loop; after a stop it
        // keeps that loop going.
        frameAnimation.start();
    }

    public void stop() {
        frameAnimation.stop();
    }


}
