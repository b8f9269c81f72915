/*
 * Animates a view's height and width by writing interpolated sizes into its layout params on each
 * frame and then requesting layout.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Resizes a view from the size it has when the animation is made to the given height and width,
 * through its layout params.
 */
public class ViewSizeChangeAnimation extends Animation {

    private final View view;
    private final int startHeight;
    private final int startWidth;
    private final int targetHeight;
    private final int targetWidth;

    /**
     * Construct this after the view is laid out: before that, getHeight and getWidth return 0 and
     * the animation grows from zero.
     */
    public ViewSizeChangeAnimation(View view, int targetHeight, int targetWidth) {
        this.view = view;
        this.startHeight = view.getHeight();
        this.startWidth = view.getWidth();
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: start 100, target 300 and interpolatedTime 0.5 give 100 + (int) 100.0 = 200.
        // The cast truncates toward zero, and at time 1 the target is reached exactly.
        params.height = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
        params.width = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
