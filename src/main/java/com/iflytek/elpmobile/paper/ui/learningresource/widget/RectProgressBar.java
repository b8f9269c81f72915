/*
 * Draws a horizontal bar as two filled rounded rectangles: a full-width background and a
 * left-aligned fill whose width is the progress percentage of the measured width. Colors and
 * corner radius come only from the setters. setProgress clamps the value to 0–100 and requests a
 * redraw.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RectProgressBar extends View {

    int progress = 0;
    private float radius;
    private int backgroundColor;
    private int progressColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectProgressBar(Context context) {
        this(context, null);
    }

    public RectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawProgress(Canvas canvas, int progress) {
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // Both rectangles use the measured size, so drawing before measurement produces an empty
        // bar.
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        // Fill width scales linearly; a 200-pixel-wide bar at progress 35 gives 200 * 35 / 100 =
        // 70 pixels.
        RectF rectF2 = new RectF(0, 0, getMeasuredWidth() * progress / 100f, getMeasuredHeight());
        canvas.drawRoundRect(rectF2, radius, radius, paint);
    }

    /**
     * Takes effect on the next draw, since no redraw is requested here.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setColors(int backgroundColor, int progressColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas, progress);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
        if(progress > 100) {
            this.progress = 100;
        } else if(progress < 0) {
            this.progress = 0;
        } else {
            this.progress = progress;
        }
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }
}
