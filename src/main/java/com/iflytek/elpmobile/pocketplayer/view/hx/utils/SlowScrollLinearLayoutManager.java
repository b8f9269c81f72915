/*
 * A linear layout manager whose vertical scrolling reports zero movement instead of throwing
 * IndexOutOfBoundsException, and whose smoothScrollToPosition runs a slower LinearSmoothScroller.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 忽略滚动时的 IndexOutOfBoundsException，并放慢平滑滚动速度
 */
public class SlowScrollLinearLayoutManager extends LinearLayoutManager {

    public SlowScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public SlowScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Returning 0 tells RecyclerView that no distance was consumed for this step.
            return 0;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; at 480 dpi this is 150/480 = 0.3125 ms, six times the
                // LinearSmoothScroller default of 25 per inch.
                return 150f / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForDeceleration(int dx) {
                // Doubles the slowdown phase at the end of the scroll, on top of the lower speed.
                return super.calculateTimeForDeceleration(dx)*2;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
