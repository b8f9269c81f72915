/*
 * Draws 1-pixel light-grey dividers between the rows of a list, inset 32 pixels from each side,
 * and reserves one pixel above the first adapter item.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义筛选项分割线
 */
public class LibraryPageFilterItemDecorator extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LibraryPageFilterItemDecorator() {
        paint.setColor(Color.parseColor("#ebebeb"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adapter position 0 gets a 1-pixel top offset and every other item gets none, so the
        // dividers drawn in onDraw overlap the bottom pixel row of the item above.
        int pos = parent.getChildAdapterPosition(view);
        if (pos != 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 1, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = 32;
        int right = parent.getWidth() - left;

        final int childCount = parent.getChildCount();
        View child;
        int top;
        int bottom;

        // i counts visible children, not adapter positions. Once the list scrolls, the topmost
        // visible row gets no line even when it is not item 0.
        for (int i = 0; i < childCount; ++i) {
            // 第一个items不绘制
            if (i == 0) {
                continue;
            }
            child = parent.getChildAt(i);

            final int height = 1;
            top = child.getTop();
            bottom = top - height;
            c.drawRect(left, bottom, right, top, paint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
