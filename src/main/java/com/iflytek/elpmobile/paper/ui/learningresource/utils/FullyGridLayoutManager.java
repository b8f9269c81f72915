/*
 * Grid layout manager that measures every adapter item so the RecyclerView can take the size of
 * its content. onMeasure measures each item through measureScrapChild, which writes the item's
 * width and height, margins included, into a shared two-slot array. It adds up one item's size per
 * row or column to get the extent along the orientation axis. An EXACTLY spec from the parent
 * overrides the computed size on that axis.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Reused output buffer: slot 0 holds width plus horizontal margins, slot 1 holds height plus
     * vertical margins. Each measured item overwrites it.
     */
    private int[] mMeasuredDimension = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Gets the view from the recycler, measures it against the given specs minus this manager's
     * padding, then gives it back to the recycler. A position past the item count, or an exception
     * (printed and swallowed), leaves the buffer holding the previous item's size.
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        try {
            if (position < getItemCount()) {
                // measures the item at the given position
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            // Both specs are UNSPECIFIED, so each item reports the size it wants rather than a
            // size limited by the parent.
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);

            if (getOrientation() == RecyclerView.HORIZONTAL) {
                // Only the first item of each line (i % span == 0) adds to the total. For example,
                // 7 items in 3 spans add items 0, 3 and 6, which gives three lines, each sized by
                // its first item.
                if (i % span == 0) {
                    width = width + mMeasuredDimension[0];
                }
                // The size across the axis comes from item 0 alone. With no items, both sizes stay
                // 0.
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + mMeasuredDimension[1];
                }
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // EXACTLY replaces the computed width with the parent's size. AT_MOST and UNSPECIFIED keep
        // the summed content size, even when it is larger than an AT_MOST limit. The cases fall
        // through, but no later case has statements.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }
}
