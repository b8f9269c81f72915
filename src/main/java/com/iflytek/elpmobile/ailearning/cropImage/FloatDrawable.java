/*
 * Draws the crop frame as a white outline that stays inside the drawable's bounds. Alpha and color
 * filter are passed to the one paint that draws it, so they change only the outline.
 */
package com.iflytek.elpmobile.ailearning.cropImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 裁剪框：沿边界画一圈白色描边，框内不填充
 */
public class FloatDrawable extends Drawable {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;

    public FloatDrawable(Context context) {
        // The stroke is 2 dp, so a screen density of 3 gives a 6-pixel line.
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A stroke is centred on its path, so the rectangle is inset by half the stroke width to
        // keep the whole line inside the bounds. A 6-pixel stroke is inset 3 pixels on each side.
        float half = borderWidth / 2;
        canvas.drawRect(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half, borderPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the outline is painted.
        return PixelFormat.TRANSLUCENT;
    }
}
