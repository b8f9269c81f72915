/*
 * Draws a run of text as a tag: a background box sized to the measured text plus padding and
 * margins, with the text centred inside it. The text layout calls getSize first, which measures
 * the text with the span's own TextPaint and stores textWidth; draw then relies on that stored
 * width to place the box and the text. The box is either a drawable resource or a stroked rounded
 * rectangle. Setters other than setFixedWidth return the span so they can be chained.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedTagSpan extends ReplacementSpan {


    private int padding = 0;
    private float radius = 0;
    private float strokeWidth;
    private int strokeColor;
    @DrawableRes
    private int backgroundRes = 0;
    /**
     * Box height in pixels; getSize replaces it with textWidth when fixedWidth is set.
     */
    private int height; //背景高
    private int marginRight;
    private int marginLeft;
    /**
     * Written by getSize and read by draw and drawBackground, so draw is only correct after
     * getSize has run for the same text.
     */
    private int textWidth;
    private Context context;
    /**
     * When true, the box becomes square: its height is set to the text width.
     */
    private boolean fixedWidth = false;
    /**
     * Draws and measures the tag text on its own, so the text size and colour do not follow the
     * surrounding text's paint.
     */
    private TextPaint textPaint;

    public RoundedTagSpan(Context context, int backgroundHeight) {
        this.context = context;
        height = backgroundHeight;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the horizontal centre of the text, not
        // its left edge.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private Rect drawBackground(Canvas canvas, float x, int top, Paint paint) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        //计算背景框的顶端
        int tagTop = top + fontMetrics.ascent + (fontMetrics.descent - fontMetrics.ascent - height) / 2;
        Rect rect = new Rect((int) x + marginLeft, tagTop, (int) (x + marginLeft + textWidth + padding * 2), tagTop + height);
        // A nonzero drawable resource takes precedence; stroke colour, width and radius are used
        // only when no resource is set.
        if (backgroundRes != 0) {
            Drawable drawable = context.getResources().getDrawable(backgroundRes);
            drawable.setBounds(rect);
            drawable.draw(canvas);
        } else {
            // Changes colour, style and stroke width on the paint that was passed in, which is the
            // caller's paint.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        }

        return rect;
    }

    public RoundedTagSpan setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public RoundedTagSpan setBackgroundRes(@DrawableRes int drawableRes) {
        backgroundRes = drawableRes;
        return this;
    }


    public RoundedTagSpan setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public RoundedTagSpan setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }


    public RoundedTagSpan setRadius(float radius) {
        this.radius = radius;
        return this;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        Rect rect = drawBackground(canvas, x, y, paint);
        Paint.FontMetricsInt textMetrics = textPaint.getFontMetricsInt();
        // Baseline that centres the text vertically in the box: half the text's top-to-bottom span
        // offset from the box's vertical middle. Integer division applies before adding.
        float middle = (Math.abs(textMetrics.top) - textMetrics.bottom) / 2 + rect.top + height / 2;
        // Horizontal centre of the text area, after the left margin and one padding.
        float textStart = x + marginLeft + padding + textWidth / 2;

        canvas.drawText(text.subSequence(start, end).toString(), textStart, middle, textPaint);
        canvas.restore();
    }

    public RoundedTagSpan setMarginRight(int marginRight) {
        this.marginRight = marginRight;
        return this;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Width comes from textPaint, not from the passed paint, so the space reserved matches
        // what draw renders.
        textWidth = (int) textPaint.measureText(text, start, end);
        if (fixedWidth) {
            //如果设置了为固定宽度高度也同样
            height = textWidth;
        }
        // Total advance: text, padding on both sides and both margins. The font metrics argument
        // is left untouched, so line height stays that of the surrounding text.
        return textWidth + padding * 2 + marginLeft + marginRight;
    }

    public RoundedTagSpan setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public RoundedTagSpan setTextColor(@ColorInt int textColor) {
        textPaint.setColor(textColor);
        return this;
    }

    public RoundedTagSpan setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        return this;
    }
}
