/*
 * Lets a vertical drag past the scroll edge of the first child pull that child up or down, then
 * eases it back on release; the layout itself is a vertical LinearLayout. Interception starts a
 * drag when vertical movement exceeds the touch slop, outweighs horizontal movement and heads
 * toward an edge the child cannot scroll past. While dragging, the child is translated by a third
 * of the vertical distance from the down point. On up or cancel, it is animated back to zero over
 * 300 ms.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class KDKTOverScrollVerticalLayout extends LinearLayout {

    public static final String TAG = KDKTOverScrollVerticalLayout.class.getSimpleName();

    private View mTargetView;

    private final int mTouchSlop;
    private int mDownX;
    private int mDownY;

    private final Interpolator mInterpolator;

    public KDKTOverScrollVerticalLayout(Context context) {
        this(context, null);
    }

    public KDKTOverScrollVerticalLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTOverScrollVerticalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set after the super constructor has read the attributes, so any orientation given in
        // layout XML is overridden.
        setOrientation(LinearLayout.VERTICAL);

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mInterpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() > 0) {
            // Only the first child is moved. With no children, both touch methods fall back to
            // LinearLayout's default handling.
            mTargetView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTargetView == null) {
            return super.onInterceptTouchEvent(ev);
        }

        boolean intercept = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mTargetView != null) {
                    // Clears any view animation and cancels a running spring-back, so that neither
                    // keeps changing the translation during the new gesture.
                    mTargetView.clearAnimation();
                    mTargetView.animate().cancel();
                }
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (ev.getX() - mDownX);
                int dy = (int) (ev.getY() - mDownY);

                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // A downward drag (positive dy) is taken only when the child is at the top of
                    // its content, and an upward drag only when it is at the bottom. All other
                    // drags stay with the child.
                    if ((!mTargetView.canScrollVertically(-1) && dy > 0)
                            || (!mTargetView.canScrollVertically(1) && dy < 0)) {
                        intercept = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mDownX = mDownY = 0;
                break;
            }
        }

        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTargetView == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // For example, dragging 150 px down from the recorded down point while the child
                // is at its top gives a translation of 50 px.
                int dy = (int) ((event.getY() - mDownY) / 3f);
                if ((!mTargetView.canScrollVertically(-1) && dy > 0)
                        || (!mTargetView.canScrollVertically(1) && dy < 0)) {
                    mTargetView.setTranslationY(dy);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // After the spring-back starts, control falls through to default, so LinearLayout
                // still receives the up or cancel event.
                int ty = (int) mTargetView.getTranslationY();
                if (ty != 0 && mTargetView != null) {
                    mTargetView.animate().translationY(0)
                            .setDuration(300)
                            .setInterpolator(mInterpolator);
                }
            }
            default: {
                return super.onTouchEvent(event);
            }
        }
    }

}
