/*
 * Draws a run of text in a given color and size, outlined by a stroked rounded rectangle, in place
 * of the normal text. getSize measures the run and stores its width plus padding in a field that
 * draw later reads, so the layout must measure the span before drawing it. draw outlines the box
 * at the original x first, then translates the canvas so the text is centred within the outlined
 * width.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class RoundedBorderSpan extends ReplacementSpan {

    private int color;

    private int textSize;

    private int width;

    private int radius;

    /**
     * 右边距
     */
    private int padding;

    public RoundedBorderSpan(int color, int textSize, int radius, int padding) {
        this.color = color;
        this.textSize = textSize;
        this.radius = radius;
        this.padding = padding;
    }

    private void drawBorder(Canvas canvas, float x, int y, Paint paint) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float borderLine = paint.getStrokeWidth();
        float rectLeft = x + borderLine;
        float rectTop = y + fm.ascent;
        // The right edge stops padding pixels short of the span's end, which leaves the padding as
        // blank space after the border.
        float reftRight = (x + width + borderLine) - padding;
        float rectBottom = y + fm.descent;
        float rectHeight = rectBottom-rectTop;
        float rectWidth = reftRight-rectLeft;
        // When the box is taller than it is wide, top and bottom move in by equal amounts to make
        // it square: a height of 30 and a width of 20 move each edge in by 5.
        if(rectHeight > rectWidth){
            rectTop += (rectHeight-rectWidth)/2;
            rectBottom -= (rectHeight-rectWidth)/2;
        }
        RectF rect = new RectF(rectLeft,rectTop, reftRight, rectBottom);
        paint.setStyle(Paint.Style.STROKE);
        //这里设置2个一样的参数，圆角半径的2个参数
        //如果是个圆,这个参数设置成(rect.bottom - rect.top)/2
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    private void drawText(Canvas canvas, CharSequence text, int start, int end, int y, Paint paint) {
        boolean fakeBold = paint.isFakeBoldText();
        // Line metrics are read before the text size changes, so the baseline shift below compares
        // the line's box with the resized text's box.
        Paint.FontMetricsInt lineFm = paint.getFontMetricsInt();
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(false);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int x = (width- padding) / 2;
        // Centres the resized text vertically on the line: line ascent -30 and descent 8 against
        // text ascent -20 and descent 5 give (-22+15)/2, which integer division truncates to -3,
        // so the baseline moves up 3.
        int transY = y + (lineFm.ascent + lineFm.descent - fm.ascent - fm.descent) / 2;
        canvas.drawText(text.subSequence(start, end).toString(), x, transY, paint);
        if (fakeBold) {
            paint.setFakeBoldText(true);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        drawBorder(canvas, x, y, paint);
        canvas.save();
        canvas.translate(x, 0);
        drawText(canvas, text, start, end, y, paint);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //获取到需要注入字段的宽,再添加右边距
        width = (int) paint.measureText(text, start, end) + padding;
        return width;
    }
}
