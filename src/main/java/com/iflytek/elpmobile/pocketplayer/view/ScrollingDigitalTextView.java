package com.iflytek.elpmobile.pocketplayer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A number that counts up (or down) from one value to another instead of jumping.
 */
public class ScrollingDigitalTextView extends AppCompatTextView {

    private static final long DURATION_MS = 800;

    private ValueAnimator mAnimator;

    public ScrollingDigitalTextView(Context context) {
        super(context);
    }

    public ScrollingDigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingDigitalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts from one whole number to the other; text that is not a whole number is shown as it is.
     */
    public void setNumberString(String from, String to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int start;
        int end;
        try {
            start = Integer.parseInt(from);
            end = Integer.parseInt(to);
        } catch (NumberFormatException e) {
            setText(to);
            return;
        }
        mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(DURATION_MS);
        mAnimator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
