/*
 * ListView that scrolls as usual while also passing mostly horizontal drags to an attached
 * LargeSizeScreenView, so a sideways swipe over the list drives that view's gestures. Each down is
 * forwarded so the target sees the gesture start, moves are forwarded once horizontal travel
 * exceeds vertical travel by the touch slop, and the up is forwarded only if some move was. Every
 * event also reaches the list itself through super.onTouchEvent.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class MyReplayChartListView extends ListView {

    private LargeSizeScreenView mLargeSizeScreenView;

    private int mTouchSlop;
    private float mStartX;
    private float mStartY;

    /**
     * shouldHandlerUp is recomputed on each move, while needUp latches once any move is forwarded,
     * so the up is still sent if later moves fall back under the threshold.
     */
    private boolean shouldHandlerUp = false;
    private boolean needUp = false;

    public MyReplayChartListView(Context context) {
        this(context,null);
    }

    public MyReplayChartListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyReplayChartListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                shouldHandlerUp = false;
                needUp = false;
                mStartX = event.getX();
                mStartY = event.getY();
                if(mLargeSizeScreenView != null){
                    mLargeSizeScreenView.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                // Example with a slop of 16: a finger 40 px right and 10 px down from the start
                // gives 40 - 10 = 30 >= 16, so the move is forwarded; 20 right and 10 down gives
                // 10 < 16 and it is not.
                shouldHandlerUp = Math.abs(currentX - mStartX) - Math.abs(currentY - mStartY) >= mTouchSlop;
                if(mLargeSizeScreenView != null && shouldHandlerUp){
                    mLargeSizeScreenView.onTouchEvent(event);
                    needUp = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(mLargeSizeScreenView != null && needUp){
                    mLargeSizeScreenView.onTouchEvent(event);
                    needUp = false;
                }
                break;
        }

        // The list handles the event as well, so vertical scrolling keeps working while horizontal
        // drags are shared with the large screen view.
        return super.onTouchEvent(event);
    }

    public void setLargeSizeScreenView(LargeSizeScreenView largeSizeScreenView) {
        mLargeSizeScreenView = largeSizeScreenView;
    }
}
