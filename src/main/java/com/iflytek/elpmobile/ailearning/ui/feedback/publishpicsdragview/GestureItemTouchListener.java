/*
 * Turns raw touch events on a RecyclerView into item-level tap and long-press callbacks. Both
 * touch hooks pass every MotionEvent to one gesture detector built in the constructor. The inner
 * listener then finds the child view under the event's coordinates and hands that child's
 * ViewHolder to the abstract onItemClick or onItemLongPress. Touches over empty space produce no
 * callback.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback.publishpicsdragview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 基于 Gesture 操作的 RecyclerView.OnItemTouchListener，处理 Item 的点击和长按
 */
abstract class GestureItemTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    GestureItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false lets the RecyclerView and its children keep handling the event, so the
        // detector only observes it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    // Item 点击事件
    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    // Item 长按事件
    public abstract void onItemLongPress(RecyclerView.ViewHolder vh);

    /**
     * Resolves items through the outer recyclerView field, so the same listener serves both taps
     * and long presses.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A tap on a gap between items is consumed without any callback.
            if (child == null) return true;

            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            onItemClick(viewHolder);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child == null) return;

            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            onItemLongPress(viewHolder);
        }
    }
}
