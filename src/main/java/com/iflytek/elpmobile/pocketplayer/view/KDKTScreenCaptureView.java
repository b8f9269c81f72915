/*
 * Plays a short flash over the screen for a screen capture: the view fades from 0.2 to full
 * opacity over 200 ms and hides itself when the fade ends. startScreenCaptureAnimation shows the
 * view, drops any running fade and restarts the one reusable animation.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KDKTScreenCaptureView extends FrameLayout {

    private AlphaAnimation mAnimation;

    public KDKTScreenCaptureView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTScreenCaptureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTScreenCaptureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Built once and reused; its listener makes the view visible for the fade and GONE when it
        // ends, so the overlay does not stay on screen.
        mAnimation = new AlphaAnimation(0.2f, 1f);
        mAnimation.setDuration(200);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void startScreenCaptureAnimation() {
        // Made visible before starting so it can draw from the first frame; clearAnimation drops a
        // fade still running so a repeated capture starts again from 0.2.
        setVisibility(VISIBLE);
        clearAnimation();
        startAnimation(mAnimation);
    }
}
