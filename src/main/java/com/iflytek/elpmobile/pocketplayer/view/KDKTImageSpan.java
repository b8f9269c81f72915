/*
 * Adds an ALIGN_MIDDLE mode to ImageSpan that centres the drawable on the text's vertical middle
 * instead of its baseline or bottom; other alignments use the stock ImageSpan behaviour.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KDKTImageSpan extends ImageSpan {


    /** A {@link KDKTImageSpan} aligned vertically by the middle of the text. */
    public static final int ALIGN_MIDDLE = -100;

    private boolean fitXY = false;

    public KDKTImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public KDKTImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public KDKTImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    private boolean isAlignMiddle() {
        return mVerticalAlignment == ALIGN_MIDDLE;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (isAlignMiddle()) {
            Drawable drawable = getDrawable();
            int spaceHeight = drawable.getBounds().bottom - drawable.getBounds().top;
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

            // Font metrics are relative to the baseline y, so the text's middle is y + (top +
            // bottom) / 2, and subtracting half the drawable height gives its top edge. For
            // example, top -40, bottom 10 and height 20 give y - 25, so the drawable spans y - 25
            // to y - 5, centred at y - 15.
            int mbottom = y + (fontMetricsInt.top + fontMetricsInt.bottom - spaceHeight)/2;

            canvas.save();
            canvas.translate(x, mbottom);
            drawable.draw(canvas);
            canvas.restore();

        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (isAlignMiddle()) {
            // Width is taken as the bounds' right edge, and fm is not touched, so the line height
            // stays whatever the text sets.
            return getDrawable().getBounds().right;
        } else {
            return super.getSize(paint, text, start, end, fm);
        }
    }
}
