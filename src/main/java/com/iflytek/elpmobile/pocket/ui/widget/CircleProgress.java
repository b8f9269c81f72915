/*
 * A DonutProgress subclass that hides the text and starts the arc at -90 degrees. It adds a filled
 * square drawn with a copy of finishedPaint before the ring. onMeasure recomputes the square after
 * every measure, centered at half the width with a side one fifth of the width.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocket.ui.widget.circleprogress.DonutProgress;

/**
 * 中间带实心正方形的圆环进度条
 */

public class CircleProgress extends DonutProgress {

    /**
     * Recomputed on each measure and only read in onDraw.
     */
    private RectF mMiddleRectF = new RectF();
    private Paint mMiddleSquarePaint;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShowText(false);
        setStartingDegree(-90);

    }

    @Override
    protected void initPainters() {
        super.initPainters();
        // Copies finishedPaint so the square matches the finished arc, then switches the copy to
        // fill.
        mMiddleSquarePaint = new Paint(finishedPaint);
        mMiddleSquarePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先绘制中间的实心正方形
        canvas.drawRect(mMiddleRectF, mMiddleSquarePaint);
        // The ring is drawn after the square, so it paints over any overlap.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float measuredWidth = getMeasuredWidth() * 1.0f;
        // Width 200 gives radius 20 and center 100, so the square spans 80..120. The vertical
        // center also uses the width.
        float radius = measuredWidth / 10;
        float center = measuredWidth / 2;
        mMiddleRectF.set(center - radius, center - radius, center + radius, center + radius);
    }
}
