/*
 * RecyclerView decoration that adds a fixed gap after each item except the last: on the right for
 * horizontal lists and at the bottom for vertical ones. Left and top offsets are always zero.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;


    public SpaceItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter there is no item count to find the last item, so no offsets are set.
        if (adapter == null) {

           return;
        }

        int totalCount = adapter.getItemCount();

        int position = parent.getChildAdapterPosition(view);

        outRect.left = 0;
        outRect.top = 0;

        if (orientation == HORIZONTAL) {
            // With space 8 and five items, positions 0 to 3 get 8 pixels on the right and position
            // 4 gets none, so no gap follows the end.
            if(position != totalCount - 1) {
                outRect.right = space;
            } else {
                outRect.right = 0;
            }
            outRect.bottom = 0;
        } else if (orientation == VERTICAL) {

            if(position != totalCount - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
            outRect.right = 0;
        }


    }
}
