/*
 * FrameLayout that turns raw touches into gesture callbacks: down, horizontal move, horizontal
 * release, or click. With no listener it falls back to default touch handling; with a listener it
 * consumes every event. A move counts as horizontal only when its x distance from the down point
 * is at least 15 px and larger than its y distance.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LargeSizeScreenView extends FrameLayout {

    /**
     * Start holds the down position; end holds the latest move or up position.
     */
    private float mStartX, mStartY, mEndX, mEndY;
    /**
     * The x value before the latest move, so the listener can work out the step since the previous
     * move.
     */
    private float mLastX;

    /**
     * Marks the first move after a down, so mLastX starts from the down point and not from an end
     * value left over from the previous gesture.
     */
    private boolean mIsFirst = true;

    public LargeSizeScreenView(@NonNull Context context) {
        this(context, null);
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mIsFirst = true;
                if (mListener != null) {
                    mListener.onGestureDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsFirst) {
                    mLastX = mStartX;

                    mIsFirst = false;
                } else {
                    mLastX = mEndX;
                }

                mEndX = event.getX();
                mEndY = event.getY();

                // Example: after a down at (100,200), a move to (110,250) is ignored because dx 10
                // is below 15. A move to (140,210) gives dx 40, which is greater than dy 10, so
                // onGestureMove(100,140,lastX) is called.
                if (Math.abs(mEndX - mStartX) < 15.0f || (Math.abs(mEndX - mStartX) <= Math.abs(mEndY - mStartY))) {

                } else {
                    if (mListener != null) {
                        mListener.onGestureMove(mStartX, mEndX, mLastX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mEndX = event.getX();
                mEndY = event.getY();

                // The same test decides between click and release. For example, a down at
                // (100,200) and an up at (105,300) give dx 5, so onGestureClick fires even though
                // the finger moved vertically.
                if (Math.abs(mEndX - mStartX) < 15.0f || (Math.abs(mEndX - mStartX) <= Math.abs(mEndY - mStartY))) {
                    if (mListener != null) {
                        mListener.onGestureClick();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onGestureUp(mStartX, mEndX);
                    }
                }
                break;
        }

        // True is returned for every action, including down, so the move and up events of the
        // gesture keep coming to this view.
        return true;
    }

    public interface OnGestureScrollListener {

        void onGestureUp(float preX, float currentX);

        void onGestureMove(float startX, float currentX, float lastX);

        void onGestureDown();

        void onGestureClick();
    }

    public void setOnGestureScrollListener(OnGestureScrollListener listener) {
        this.mListener = listener;
    }

    private OnGestureScrollListener mListener;

}
