/*
 * Adds and paints dividers between the cells of a grid RecyclerView. getItemOffsets reserves
 * dividerWidth px to the right of each cell not in the last column and below each cell not in the
 * last row. onDraw paints those same gaps, working out the column and row from the adapter
 * position in the same way. Instances come from the Builder, which defaults to width 0 and a
 * transparent colour.
 */
package com.iflytek.elpmobile.framework.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers of one width and colour between the cells of a grid: after every cell but the last in
 * its row, and under every row but the last.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerWidth;
    private final Paint paint = new Paint();

    private GridItemDecoration(int dividerWidth, int color) {
        this.dividerWidth = dividerWidth;
        paint.setColor(color);
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one column. Every cell is then in the last column, so
        // only horizontal dividers appear, as in a list.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        // Positions are counted as if every cell takes one span. With 3 columns and 7 items,
        // positions 2 and 5 end their rows, and position 6 is in the last row since 6 / 3 == (7 -
        // 1) / 3 == 2.
        boolean lastColumn = (position + 1) % spanCount == 0;
        boolean lastRow = position / spanCount == (itemCount - 1) / spanCount;
        outRect.set(0, 0, lastColumn ? 0 : dividerWidth, lastRow ? 0 : dividerWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int lastRowIndex = (state.getItemCount() - 1) / spanCount;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean lastColumn = (position + 1) % spanCount == 0;
            boolean lastRow = position / spanCount == lastRowIndex;
            if (!lastColumn) {
                // The vertical divider reaches dividerWidth below the cell unless the cell is in
                // the last row, so it also fills the corner where two dividers cross.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerWidth,
                        child.getBottom() + (lastRow ? 0 : dividerWidth), paint);
            }
            if (!lastRow) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + dividerWidth, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int dividerWidth;
        private int colorRes = android.R.color.transparent;

        public Builder(Context context) {
            this.context = context;
        }

        /** Divider width in pixels. */
        public Builder setDividerWidth(int dividerWidth) {
            this.dividerWidth = dividerWidth;
            return this;
        }

        /** Divider colour, as a colour resource. */
        public Builder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public GridItemDecoration build() {
            // The colour resource is resolved once here; the decoration keeps only the colour
            // value.
            return new GridItemDecoration(dividerWidth, ContextCompat.getColor(context, colorRes));
        }
    }
}
