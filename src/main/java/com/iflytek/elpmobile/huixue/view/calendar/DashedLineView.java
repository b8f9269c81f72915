/*
 * Custom view that paints one dashed line through its centre, horizontal when the orientation
 * attribute is 0 and vertical otherwise. The constructor reads gap, length, thickness, colour and
 * orientation from the DividerView styleable and builds the stroke paint once. onDraw only places
 * the line.
 */
package com.iflytek.elpmobile.huixue.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.study.room.home.R;

public class DashedLineView extends View {
    /**
     * 0 draws horizontally; any other value draws vertically.
     */
    private int orientation;
    private float dashGap = 2.0f;
    private float dashLength = 2.0f;
    private float dashThickness = 2.0f;
    private int dashColor = 0x3DFFFFFF;

    private Paint dashPaint;

    public DashedLineView(Context context, AttributeSet attrs){
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        Resources.Theme theme = getContext().getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        try {
            // When an attribute is absent, these defaults (5, 5 and 3 px, and black) replace the
            // field initialisers.
            dashGap = a.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5);
            dashLength = a.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
            dashThickness = a.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);
            dashColor = a.getColor(R.styleable.DividerView_divider_line_color, Color.BLACK);
            orientation = a.getInt(R.styleable.DividerView_divider_orientation, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the getters throws.
            a.recycle();
        }

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(dashColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dashThickness);
        // DashPathEffect reads the intervals as drawn length, then gap. Here dashLength sets the
        // drawn segment and dashGap sets the space.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == 0) {
            // A height of 10 px puts the line at y = 5, spanning the full width.
            float middle = getHeight() * 0.5f;
            canvas.drawLine(0, middle, getWidth(), middle, dashPaint);
        } else {
            float middle = getWidth() * 0.5f;
            canvas.drawLine(middle, 0, middle, getHeight(), dashPaint);
        }
    }
}
