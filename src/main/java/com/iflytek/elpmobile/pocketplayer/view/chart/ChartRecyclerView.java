/*
 * Extends RecyclerView touch handling to feed horizontal drags to an optional LargeSizeScreenView
 * and to report single taps. Every event still goes on to RecyclerView's own handling. DOWN is
 * always forwarded to the zoom view, MOVE only when it is clearly horizontal, and UP only if some
 * MOVE was forwarded, so the zoom view gets a matched gesture. An UP within the touch slop radius
 * of the DOWN point counts as a tap.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.view.LargeSizeScreenView;

public class ChartRecyclerView extends RecyclerView {

    /**
     * Touch slop in pixels for this device, read from ViewConfiguration.
     */
    private int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private LargeSizeScreenView mLargeSizeScreenView;//放大或缩小控件
    /**
     * shouldHandlerUp is recomputed on each MOVE, and needUp records whether any MOVE was
     * forwarded since the DOWN.
     */
    private boolean shouldHandlerUp = false;
    private boolean needUp = false;

    private OnSingleTapListener mSingleTapListener;

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    public ChartRecyclerView(Context context) {
        this(context, null);
    }

    public ChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration mViewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = mViewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
       try {
           switch (event.getAction()) {
               case MotionEvent.ACTION_DOWN:
                   shouldHandlerUp = false;
                   needUp = false;
                   mStartX = event.getX();
                   mStartY = event.getY();

                   if (mLargeSizeScreenView != null) {
                       mLargeSizeScreenView.onTouchEvent(event);
                   }
                   break;
               case MotionEvent.ACTION_UP:
                   if (mLargeSizeScreenView != null && needUp) {
                       mLargeSizeScreenView.onTouchEvent(event);
                       needUp = false;
                   }

                   float offsetX = event.getX() - mStartX;
                   float offsetY = event.getY() - mStartY;
                   // Compares squared distances to avoid a square root. With slop 8 the limit is
                   // 64, so a 3 by 4 pixel drift gives 25 and counts as a tap.
                   if (offsetX * offsetX + offsetY * offsetY < mTouchSlop * mTouchSlop) {// 在同一距离范围内
                       if (mSingleTapListener != null) {
                           mSingleTapListener.onSingleTap();
                       }
                   }
                   break;
               case MotionEvent.ACTION_MOVE:
                   float deltaX = event.getX();
                   float deltaY = event.getY();
                   // 看水平距离与垂直距离处理的是否到位
                   shouldHandlerUp = Math
                           .abs(deltaX - mStartX) - Math.abs(deltaY - mStartY) >= mTouchSlop;
                   if (mLargeSizeScreenView != null && shouldHandlerUp) {
                       mLargeSizeScreenView.onTouchEvent(event);
                       needUp = true;
                   }
                   break;
               default:
                   break;
           }
       } catch (Exception e) {
           // Exceptions from the zoom view or the tap listener are swallowed so that
           // super.onTouchEvent still runs.
           e.printStackTrace();
       }

        // Always defers to RecyclerView, so list scrolling works alongside zoom and tap handling.
        return super.onTouchEvent(event);
    }

    public void setLargeSizeScreenView(LargeSizeScreenView view) {
        mLargeSizeScreenView = view;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mSingleTapListener = listener;
    }
}
