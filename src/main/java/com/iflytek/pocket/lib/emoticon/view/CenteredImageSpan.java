/*
 * Draws its drawable centred on the text's font extent when built with the CENTER_CUSTOM_ALIGN
 * vertical alignment, and then reports the drawable's right bound as its width. For any other
 * alignment, both draw and getSize fall through to ImageSpan unchanged.
 */
package com.iflytek.pocket.lib.emoticon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenteredImageSpan extends ImageSpan {
    /**
     * 自定义的垂直对齐方式：图片相对文字垂直居中
     */
    public static final int CENTER_CUSTOM_ALIGN = -100;

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    private boolean enabled = false;

    private boolean usesCustomAlignment() {
        return mVerticalAlignment == CENTER_CUSTOM_ALIGN;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!usesCustomAlignment()) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }

        Drawable drawable = getDrawable();
        // The height comes from the drawable's bounds, so the bounds must be set before the span
        // is drawn or the image collapses to zero height.
        int size = drawable.getBounds().bottom - drawable.getBounds().top;
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // fontMetrics.top is negative and bottom is positive relative to the baseline y. For
        // example, with y=100, top=-40, bottom=10 and a 30-pixel image, transY = 100 +
        // (-40+10-30)/2 = 70, so the image spans 70..100 and is centred on the text's 60..110
        // extent.
        int transY = y + (fontMetrics.top + fontMetrics.bottom - size) / 2;

        // save and restore keep the translation from shifting whatever is drawn next on the same
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (!usesCustomAlignment()) {
            return super.getSize(paint, text, start, end, fm);
        }

        Drawable drawable = getDrawable();
        // The bounds' right edge equals the width only when the bounds start at left 0. fm is not
        // modified here, so the line height comes from the surrounding text.
        return drawable.getBounds().right;
    }
}
