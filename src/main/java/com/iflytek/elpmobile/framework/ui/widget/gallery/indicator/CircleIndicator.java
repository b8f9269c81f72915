/*
 * Draws one dot per page in a row: 3dp radius, 6dp apart, with the current page's dot opaque white
 * and the rest translucent white. Width depends on the page count, so a new count triggers a new
 * layout, while a new selection only redraws.
 */
package com.iflytek.elpmobile.framework.ui.widget.gallery.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for a Banner's pages, the current page's dot in the selected colour.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float space;
    private int count;
    private int current;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        space = 6 * density;
    }

    /** Sets the number of pages and the current one. */
    public void onPageChanged(int count, int current) {
        this.count = count;
        this.current = current;
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with three pages: radius 6px and space 12px give 3*12 + 2*12 = 60px
        // wide and 12px high. Zero pages give width 0 because of the max.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * space);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (2 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            // Dot i is centred at radius + i*(diameter + space), so at density 2 the second dot
            // sits at x = 30px. A current value outside 0..count-1 highlights no dot.
            canvas.drawCircle(radius + i * (2 * radius + space), getHeight() / 2f, radius, paint);
        }
    }
}
