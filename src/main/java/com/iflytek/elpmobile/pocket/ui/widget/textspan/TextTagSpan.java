/*
 * Draws a run of text as a tag: the text inside an outlined rounded box, or on a drawable
 * background when one is set. The span uses its own TextPaint for the text rather than the host
 * paint. getSize measures the text with that paint and stores the result in width. draw and
 * drawTagRect then read width, so measurement must happen before drawing. Setters return the span
 * for chaining, except setSquare.
 */
package com.iflytek.elpmobile.pocket.ui.widget.textspan;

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

public class TextTagSpan extends ReplacementSpan {

    /**
     * Text is drawn with this paint; color and size come only from setTextColor and setTextSize.
     */
    private TextPaint mTextPaint;
    private Context mContext;
    private int height; // 标签的高度
    private float radius = 0f; // 标签圆角
    private float strokeWidth; // 标签边框宽度
    private int strokeColor; // 标签边框颜色
    private int leftAndRightPadding; // 文字内容外左右padding
    private int leftMargin; // 左边距
    private int rightMargin; // 右边距

    private boolean isSquare = false;
    /**
     * Written by getSize and read during drawing; zero until getSize has run.
     */
    private int width;

    /**
     * Zero means no drawable, which selects the stroked outline instead.
     */
    @DrawableRes private int background = 0; // 背景图片

    public TextTagSpan(Context context, int height) {

        mContext = context;

        this.height = height;

        // 文字画笔
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        // Centered alignment makes the x passed to drawText the horizontal middle of the text.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private Rect drawTagRect(Canvas canvas, float x, int y, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        int fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
        // Centers the box on the host font. Example: ascent -30, descent 8, height 30, baseline
        // 100 gives 100 - 30 + (38 - 30)/2 = 74, so the box spans 74 to 104.
        int flagTop = y + fontMetricsInt.ascent + (fontHeight - height) / 2;

        // The box covers leftMargin onward for width plus both paddings; rightMargin is only
        // reserved in getSize and stays empty.
        Rect rect = new Rect((int) x + leftMargin, flagTop,
                (int) (x + leftMargin + width + leftAndRightPadding * 2), flagTop + height);

        if (background != 0) {
            Drawable drawable = mContext.getResources().getDrawable(background);
            drawable.setBounds(rect);
            drawable.draw(canvas);
        } else {

            // The outline is drawn with the host paint, switched to stroke style with the
            // configured color and width.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);

            RectF rectf = new RectF(rect);
            canvas.drawRoundRect(rectf, radius, radius, paint);
        }

        return rect;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, @NonNull Paint paint) {

        canvas.save();

        Rect rect = drawTagRect(canvas, x, y, paint);

        // 设置文字
        Paint.FontMetricsInt fmi2 = mTextPaint.getFontMetricsInt();
        // Horizontal center of the text area. Example: x 10, leftMargin 4, padding 6, width 40
        // gives 10 + 4 + 6 + 20 = 40.
        float textX = x + leftMargin + leftAndRightPadding + width/2;
        // Integer metrics make this integer math. Example: height 30, top -32, bottom 9, rect.top
        // 74 gives 15 + 11 + 74 = 100.
        float textY = (height / 2) + (Math.abs(fmi2.top) - fmi2.bottom) / 2
                + rect.top;

        canvas.drawText(text.subSequence(start, end).toString(), textX, textY, mTextPaint);

        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            @Nullable Paint.FontMetricsInt fm) {

        // 返回整个Span的宽度，为文字宽度 + 左右padding + 左右边距
        width = (int) mTextPaint.measureText(text, start, end);

        // 正方形标签：高度等于宽度
        if (isSquare) {
            // Square mode overwrites the constructor height on every measurement.
            height = width;
        }

        // Example: width 40, padding 6, margins 4 and 2 gives 40 + 12 + 4 + 2 = 58.
        return width + leftAndRightPadding * 2 + leftMargin + rightMargin;
    }

    /**
     * 设置背景图片 优先使用背景图片
     */
    public TextTagSpan setBackground(@DrawableRes int background) {
        // A nonzero resource takes priority over stroke settings in drawTagRect.
        this.background = background;
        return this;
    }

    /**
     * 设置每个文字内容外左右padding
     */
    public TextTagSpan setLeftAndRightPadding(int leftAndRightPadding) {
        this.leftAndRightPadding = leftAndRightPadding;
        return this;
    }

    /**
     * 设置左边距
     */
    public TextTagSpan setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;

        return this;
    }

    /**
     * 设置圆角
     */
    public TextTagSpan setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 设置右边距
     */
    public TextTagSpan setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }


    /**
     * Takes effect at the next getSize.
     */
    public void setSquare(boolean square) {
        isSquare = square;
    }

    /**
     * 设置文字边框颜色
     */
    public TextTagSpan setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * 设置文字边框宽度
     */
    public TextTagSpan setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public TextTagSpan setTextColor(@ColorInt int textColor) {
        mTextPaint.setColor(textColor);
        return this;
    }

    public TextTagSpan setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        return this;
    }
}
