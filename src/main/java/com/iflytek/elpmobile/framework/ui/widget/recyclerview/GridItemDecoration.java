package com.iflytek.elpmobile.framework.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers of one width and colour between the cells of a grid: each cell but those of the last
 * column gets the width on its right, each but those of the last row below it.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerWidth;
    private final Paint paint = new Paint();

    private GridItemDecoration(Builder builder) {
        dividerWidth = builder.dividerWidth;
        paint.setColor(ContextCompat.getColor(builder.context, builder.colorRes));
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount(parent);
        int count = state.getItemCount();
        boolean lastColumn = (position + 1) % spans == 0;
        boolean lastRow = position >= count - ((count - 1) % spans + 1);
        outRect.set(0, 0, lastColumn ? 0 : dividerWidth, lastRow ? 0 : dividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            if (offsets.right > 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right,
                        child.getBottom() + offsets.bottom, paint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + offsets.bottom, paint);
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

        public Builder setDividerWidth(int dividerWidth) {
            this.dividerWidth = dividerWidth;
            return this;
        }

        public Builder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
