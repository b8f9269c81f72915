/*
 * Draws a full grey ring and then the progress arc over it, using one stroke paint that is
 * recolored between the two calls. setProgress clamps to 0..100 and setSartAngle moves where the
 * arc begins; each schedules a redraw.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a progress arc over it: progress runs from 0 to 100 and the arc starts at the start
 * angle (degrees, clockwise from three o'clock).
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mRoundColor = Color.parseColor("#e5e5e5");
    private final int mProgressColor = Color.parseColor("#06c1ae");
    private final float mRoundWidth;
    private int mStartAngle = -90;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring width is 6 dp converted to pixels with the screen density.
        mRoundWidth = 6 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setSartAngle(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRoundWidth / 2;
        // Insetting the oval by half the stroke width keeps the whole stroke inside the view,
        // because a stroke is centered on its path.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mRoundColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mProgressColor);
        // The sweep is progress as a share of 360 degrees. Progress 25 gives 90 degrees, a quarter
        // ring from the start angle, which is -90 (the top) by default.
        canvas.drawArc(mOval, mStartAngle, 360f * mProgress / MAX, false, mPaint);
    }
}
