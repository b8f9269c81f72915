/*
 * Seek bar that paints dot segments as short bars across its track and reports a dot when the user
 * releases the thumb near it. It installs its own change listener at construction. That listener
 * forwards all three events to the one given through setSeekBarChangeListener, and on
 * stop-tracking runs the dot hit test if a dot listener is set. Each draw paints the stock bar,
 * then the segments, then the thumb again so it stays on top. Dot list changes do not request a
 * redraw; the new set appears on the next draw.
 */
package com.iflytek.elpmobile.pocketplayer.view.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;

import java.util.ArrayList;
import java.util.List;

public class DotsSeekBar extends AppCompatSeekBar {
    /**
     * Both sizes are read once, when the class loads, from the application's resources. The
     * tolerance is the fallback hit distance in pixels, used when the thumb has no intrinsic
     * width.
     */
    private static final float DEFAULT_TOLERANCE = Utils.getApp().getResources().getDimension(R.dimen.px20); // 定义容差范围
    private static final float DEFAULT_DOT_HEIGHT = Utils.getApp().getResources().getDimension(R.dimen.px7); // dot高度
    private final List<Dot> dots = new ArrayList<>();
    private Paint dotPaint;
    private OnDotClickListener dotClickListener;

    public DotsSeekBar(Context context) {
        super(context);
        init();
    }

    public DotsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This holds the caller's listener. The real setOnSeekBarChangeListener slot is taken by init,
     * and calling it again would replace the internal listener and stop dot detection.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    /**
     * Both the dot's progress and the release progress are read as percentages of the full view
     * width. A dot matches if their pixel distance is under the tolerance or their progress values
     * differ by at most 1. Example: width 600 and a 40px thumb give tolerance 20; a dot at 30
     * (180px) and a release at 33 (198px) are 18px apart, so the dot is reported. Only the first
     * match in list order is reported.
     */
    private void checkDotClicked(int progress) {
        float seekbarWidth = getWidth();
        float tolerance = DEFAULT_TOLERANCE; // 使用类成员作为默认容差
        Drawable thumb = getThumb();
        if (thumb != null) { // 动态调整容差基于实际滑块尺寸
            float thumbWidth = thumb.getIntrinsicWidth();
            tolerance = thumbWidth > 0 ? thumbWidth * 0.5f : tolerance;
        }

        for (Dot dot : dots) {
            float dotPosition = dot.getProgress() / 100f * seekbarWidth;
            float touchPosition = progress / 100f * seekbarWidth;
            float distance = Math.abs(dotPosition - touchPosition);

            if (distance < tolerance || Math.abs(dot.getProgress() - progress) <= 1) {
                // The listener is non-null here because the only caller checks it first.
                dotClickListener.onDotClick(dot);
                break; // 找到第一个符合条件的Dot后退出循环
            }
        }
    }

    private void init() {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStopTrackingTouch(seekBar);
                }
                if (dotClickListener != null) {
                    checkDotClicked(seekBar.getProgress());
                }
            }
        });

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws the thumb a second time after the segments so they cannot cover it. The canvas is
     * shifted by the left padding minus the thumb offset, and down by the top padding, before
     * drawing within the thumb's current bounds.
     */
    private void reDrawThumb(Canvas canvas) {
        if (getThumb() != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            getThumb().draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    public void addDot(Dot dot) {
        dots.add(dot);
    }

    public void addDots(List<Dot> dotList) {
        dots.addAll(dotList);
    }

    public void clearDots() {
        dots.clear();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The segments use the padded track width so they line up with the progress range.
        int seekBarWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (Dot dot : dots) {
            // startX is the segment's left edge. Example: track 400, left padding 20, progress 10
            // and width ratio 5 give startX 60 and a width of 20, so the bar runs from 60 to 80.
            float startX = dot.getProgress() / 100f * seekBarWidth + getPaddingLeft();
            float centerY = getHeight() / 2f;
            dotPaint.setColor(dot.getColor());
            float width = dot.getWidthRatio() / 100f * seekBarWidth;
            // Before Lollipop, a plain rectangle is drawn because the drawRoundRect overload
            // taking float edges needs API 21.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRect(startX, centerY - DEFAULT_DOT_HEIGHT / 2, startX + width, centerY + DEFAULT_DOT_HEIGHT / 2, dotPaint);
            } else {
                // Rounded corners with a 4px radius, centered vertically on a bar of
                // DEFAULT_DOT_HEIGHT.
                canvas.drawRoundRect(startX, centerY - DEFAULT_DOT_HEIGHT / 2, startX + width, centerY + DEFAULT_DOT_HEIGHT / 2, 4.0f, 4.0f, dotPaint);
            }
        }
        reDrawThumb(canvas);
    }

    public void setOnDotClickListener(OnDotClickListener listener) {
        this.dotClickListener = listener;
    }

    public void setSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.seekBarChangeListener = listener;
    }

    public interface OnDotClickListener {
        void onDotClick(Dot dot);
    }
}
