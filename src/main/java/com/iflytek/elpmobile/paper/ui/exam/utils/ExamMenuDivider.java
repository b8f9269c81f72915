/*
 * Draws a thin light-grey line under each visible RecyclerView row except the last one attached.
 * The line is inset horizontally beyond the list's own padding. The constructor reads the inset
 * and the line thickness from dimension resources once, and onDraw reuses them with a single Paint
 * on every frame.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;

public class ExamMenuDivider extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private int paddingHorizontal;
    private int paddingBottom;

    public ExamMenuDivider(Context context) {
        this.paddingHorizontal = (int) context.getResources().getDimension(R.dimen.px14);
        this.paddingBottom = (int) context.getResources().getDimension(R.dimen.px1);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.parseColor("#EBEBEB"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No offset is added, so each line is painted where the next row begins rather than in a
        // gap of its own.
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft() + paddingHorizontal;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingHorizontal;
        // Only attached children are visited and the loop stops one short, so the last visible row
        // gets no line even if more rows follow; with zero or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            int top = view.getBottom();
            int bottom = top + paddingBottom;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
