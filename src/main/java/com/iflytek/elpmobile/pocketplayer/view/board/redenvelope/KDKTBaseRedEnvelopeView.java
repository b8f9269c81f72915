/*
 * Base for the red envelope popups: each view builds one scale-up animation and plays it whenever
 * a hidden (GONE) view is shown again.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.redenvelope;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;

/**
 * 红包的基类
 */
public class KDKTBaseRedEnvelopeView extends KDKTObserverFrameLayout {

    private ScaleAnimation mScaleAnimation;

    public KDKTBaseRedEnvelopeView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTBaseRedEnvelopeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTBaseRedEnvelopeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Grows from half size to full size about the view's centre (pivot 0.5, 0.5 relative to
        // itself) over 500 ms, and the overshoot briefly passes full size before settling.
        mScaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(500);
        mScaleAnimation.setInterpolator(new OvershootInterpolator());
    }

    public void showAnimation() {
        // Only a GONE view animates, so repeated calls while the view is already shown don't
        // restart the pop; clearAnimation stops any running animation before the shared one starts
        // again.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            clearAnimation();
            startAnimation(mScaleAnimation);
        }
    }
}
