/*
 * Draws each added dot as a filled circle of 6dp radius over a separate SeekBar, at the x matching
 * the dot's progress on that seek bar's track and vertically centered in this view. Nothing is
 * drawn until setSeekBar has been called, or while the list is empty. Each change to the dot list
 * requests a redraw; setSeekBar does not.
 */
package com.iflytek.elpmobile.pocketplayer.view.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖在seekbar上，用于绘制dot的视图
 */
public class DotsOverlayView extends View {
    private final List<Dot> dots = new ArrayList<>();
    private SeekBar seekBar;
    private Paint dotPaint;
    private float dotRadius;

    public DotsOverlayView(Context context) {
        super(context);
        init();
    }

    public DotsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        // Converts 6dp to pixels for the current screen, for example 18px at density 3.
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void addDot(Dot dot) {
        dots.add(dot);
        invalidate();
    }

    public void addDots(List<Dot> dotList) {
        dots.addAll(dotList);
        invalidate();
    }

    public void clearDots() {
        dots.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (seekBar == null || dots.isEmpty()) {
            return;
        }
        for (Dot dot : dots) {
            float progress = dot.getProgress() / 100.0f;
            // The track width excludes the seek bar's padding so dots span the same range as its
            // progress. Example: width 500, padding 20 on each side gives 460; progress 25 maps to
            // 0.25 × 460 + 20 = 135. That x is measured from the seek bar's own left edge, so it
            // lines up only if this view starts at the same horizontal offset.
            int seekBarWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
            float x = progress * seekBarWidth + seekBar.getPaddingLeft();
            // The vertical center comes from this view's height, not the seek bar's.
            float y = getHeight() / 2.0f;
            dotPaint.setColor(dot.getColor());
            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        invalidate();
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
