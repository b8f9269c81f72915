/*
 * Base for one-shot view animations built on the NineOldAndroids animator library. play centres
 * the pivot on the view's measured size, swaps in a fresh AnimatorSet, lets the subclass fill it
 * through applyAnimation, then starts it. setDuration must be called before play to affect that
 * run.
 */
package com.iflytek.elpmobile.framework.ui.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * View特效
 */
public abstract class ViewEffect {
    private static final int DEFAULT_DURATION = 700;
    protected long durationMs = 700; // 动画播放时间

    // 动画集合对象
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * 功能说明 : 获得动画集合对象
     * @return
     */
    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    // 设置中心位置
    public void centerPivot( View view ) {
        // Uses the measured size, so a view that has not been measured yet gets its pivot at 0,0.
        ViewHelper.setPivotX(view,view.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(view,view.getMeasuredHeight() / 2.0f);
    }

    /**
     * 功能说明 : 设置持续时间
     * @param duration
     */
    public void setDuration( long duration ) {
        durationMs = duration;
    }

    /**
     * 功能说明 : 播放动画
     * @param view
     */
    public void play( final View view ) {
        centerPivot(view); // 设置中心位置
        // A new set for each play, so animators added during earlier plays are not started again.
        animatorSet = new AnimatorSet();
        applyAnimation(view); // 初始化动画
        animatorSet.start(); // 播放动画
    }

    /**
     * 功能说明 : 应用动画集合
     * @param view
     */
    protected abstract void applyAnimation( final View view );
}
