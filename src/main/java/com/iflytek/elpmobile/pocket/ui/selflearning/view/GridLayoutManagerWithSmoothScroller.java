/*
 * GridLayoutManager whose smoothScrollToPosition builds a new scroller on each call and stops the
 * scroll with the target item's top aligned to the top of the list.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 平滑滚动到指定位置并对齐顶部的 GridLayoutManager
 */
public class GridLayoutManagerWithSmoothScroller extends GridLayoutManager {


    private class PositionSmoothScroller extends LinearSmoothScroller {

        public PositionSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the enclosing manager's direction, so the scroller knows which way to travel to
            // an item that is not laid out.
            return GridLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // -1 equals LinearSmoothScroller.SNAP_TO_START, which aligns the item's top with the
            // list's top.
            return -1;
        }
    }


    public GridLayoutManagerWithSmoothScroller(Context context, int spanCount) {
        super(context, spanCount);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }
}
