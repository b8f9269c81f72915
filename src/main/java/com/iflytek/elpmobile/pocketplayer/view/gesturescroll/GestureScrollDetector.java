/*
 * Each event first goes to a platform GestureDetector for single and double taps. It then passes
 * through a switch that records the down point, locks the drag direction once the slop is passed,
 * and reports moves and the lift. The direction and the down point persist between events and are
 * reset on each ACTION_DOWN. The listener must not be null, because it is called without a check.
 */
package com.iflytek.elpmobile.pocketplayer.view.gesturescroll;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns touches into taps, double taps and one-direction drags: once a drag passes the touch slop
 * it is locked to horizontal or vertical until the finger lifts. Drag callbacks get the down
 * point and the distance moved since it.
 */
public class GestureScrollDetector {

    /**
     * Every method has an empty default, so a listener overrides only what it needs.
     */
    public interface GestureScrollListener {
        default void onScrollDown(float downX, float downY) {
        }

        default void onScrollHorizontal(float downX, float downY, float distanceX, float distanceY) {
        }

        default void onScrollVertical(float downX, float downY, float distanceX, float distanceY) {
        }

        default void onScrollUp(float downX, float downY, float distanceX, float distanceY) {
        }

        default void onSingleTapUp() {
        }

        default void onDoubleTap() {
        }
    }

    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;

    private final GestureScrollListener mListener;
    private final GestureDetector mTapDetector;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDirection = NONE;

    public GestureScrollDetector(Context context, GestureScrollListener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mListener.onSingleTapUp();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mListener.onDoubleTap();
                return true;
            }
        });
    }

    public boolean isHorizontalScrolling() {
        return mDirection == HORIZONTAL;
    }

    public boolean isVerticalScrolling() {
        return mDirection == VERTICAL;
    }

    public boolean onTouchEvent(MotionEvent event) {
        mTapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDirection = NONE;
                mListener.onScrollDown(mDownX, mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, not from the previous move, so each
                // callback carries the total drag.
                float distanceX = event.getX() - mDownX;
                float distanceY = event.getY() - mDownY;
                if (mDirection == NONE) {
                    // Horizontal wins ties. With a slop of 8: dx 10 and dy 5 locks horizontal; dx
                    // 10 and dy 12 locks vertical; dx 5 and dy 6 stays unlocked and reports
                    // nothing.
                    if (Math.abs(distanceX) > mTouchSlop && Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mDirection = HORIZONTAL;
                    } else if (Math.abs(distanceY) > mTouchSlop) {
                        mDirection = VERTICAL;
                    }
                }
                if (mDirection == HORIZONTAL) {
                    mListener.onScrollHorizontal(mDownX, mDownY, distanceX, distanceY);
                } else if (mDirection == VERTICAL) {
                    mListener.onScrollVertical(mDownX, mDownY, distanceX, distanceY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This fires on every lift or cancel, taps included. The direction is reset only
                // afterwards, so the scrolling queries still answer for the finished drag inside
                // the callback.
                mListener.onScrollUp(mDownX, mDownY, event.getX() - mDownX, event.getY() - mDownY);
                mDirection = NONE;
                break;
            default:
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to the caller.
        return true;
    }
}
