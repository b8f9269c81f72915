/*
 * Draws a ring in two arcs that together span 360 degrees: the finished arc runs from
 * startingDegree clockwise over progress/max of the circle, and the unfinished arc covers the
 * rest. setProgress and setMax keep progress within 0..max, and each setter schedules a redraw.
 * The paints are made once in initPainters, which is protected and is called from the constructor
 * after strokeWidth is set.
 */
package com.iflytek.elpmobile.pocket.ui.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring progress: the unfinished ring, the finished arc from the starting angle clockwise in
 * proportion to progress/max, and optionally the percentage in the middle.
 */
public class DonutProgress extends View {
    private static final int FINISHED_COLOR = Color.rgb(0x00, 0xB8, 0xAC);
    private static final int UNFINISHED_COLOR = Color.rgb(0xD8, 0xD8, 0xD8);

    protected Paint finishedPaint;
    protected Paint unfinishedPaint;
    protected Paint textPaint;

    private final RectF finishedOuterRect = new RectF();
    private float strokeWidth;
    private int progress;
    private int max = 100;
    private int startingDegree;
    private boolean showText = true;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke width must be set before initPainters, which copies it into both ring paints.
        strokeWidth = 3 * getResources().getDisplayMetrics().density;
        initPainters();
    }

    protected void initPainters() {
        finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishedPaint.setColor(FINISHED_COLOR);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);

        unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unfinishedPaint.setColor(UNFINISHED_COLOR);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(FINISHED_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is 12 sp, so it follows the user's font scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            // Lowering max pulls progress down with it: progress 80 followed by setMax(50) leaves
            // progress 50. A max of 0 or less is ignored, so the divisions used in drawing never
            // see zero.
            this.progress = Math.min(progress, max);
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    /**
     * Float division keeps fractions, so progress 1 of max 3 gives 120 degrees.
     */
    private float getProgressAngle() {
        return progress / (float) max * 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = strokeWidth / 2;
        finishedOuterRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The unfinished arc starts where the finished arc ends. With start 0 and progress 25 of
        // 100, the finished arc covers 0 to 90 degrees and the unfinished arc covers 90 to 360.
        canvas.drawArc(finishedOuterRect, startingDegree + getProgressAngle(), 360 - getProgressAngle(), false, unfinishedPaint);
        canvas.drawArc(finishedOuterRect, startingDegree, getProgressAngle(), false, finishedPaint);
        if (showText) {
            // Moving the baseline down by half the sum of ascent and descent centers the glyphs
            // vertically on the view's middle.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            // Integer division truncates the percentage, so progress 2 of max 3 shows 66%.
            canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, y, textPaint);
        }
    }
}
