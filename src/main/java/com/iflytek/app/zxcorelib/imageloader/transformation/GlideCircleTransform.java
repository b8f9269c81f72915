/*
 * Crops a bitmap to a circle with Glide's circleCrop, then strokes up to two rings inside its
 * edge: the custom ring on the outer edge and the regular border just inside it. Both widths are
 * converted from dp to pixels once in the constructor. The pixel widths and colours drive equals,
 * hashCode and the disk cache key, so instances with the same settings share cached results.
 */
package com.iflytek.app.zxcorelib.imageloader.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆形裁剪，可加边框（borderWidth 单位 dp）；custom 边框画在外圈
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Pixel widths, fixed at construction as dp times screen density; a width of 0 turns that ring
     * off.
     */
    private final float borderWidthPx;
    private final int borderColor;
    private final int customColor;
    private final float customBorderPx;

    public GlideCircleTransform(Context context) {
        // No rings, so transform returns the plain circle.
        this(context, 0, 0, 0, 0);
    }

    public GlideCircleTransform(Context context, float borderWidth, int borderColor) {
        this(context, borderWidth, borderColor, 0, 0);
    }

    public GlideCircleTransform(Context context, float borderWidth, int borderColor, int customColor, int customBorderSize) {
        float density = context.getResources().getDisplayMetrics().density;
        this.borderWidthPx = borderWidth * density;
        this.borderColor = borderColor;
        this.customColor = customColor;
        // customBorderSize is an int in dp, so the outer ring can only be a whole number of dp
        // wide: 3 dp at density 2.0 gives 6 px.
        this.customBorderPx = customBorderSize * density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop returns a new pooled bitmap whose side is the smaller of outWidth and
        // outHeight; the rings are drawn on that bitmap, not on the source.
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // With both widths at 0 or below, the canvas and paint are never created.
        if (borderWidthPx <= 0 && customBorderPx <= 0) {
            return circle;
        }
        Canvas canvas = new Canvas(circle);
        // Half the shorter side is both the centre coordinate and the outer radius; for a 200 px
        // circle it is 100.
        float center = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        if (customBorderPx > 0) {
            paint.setColor(customColor);
            paint.setStrokeWidth(customBorderPx);
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the ring inside the circle: 6 px on radius 100 is drawn at 97 and covers 94 to
            // 100.
            canvas.drawCircle(center, center, center - customBorderPx / 2f, paint);
        }
        if (borderWidthPx > 0) {
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidthPx);
            // The radius is also pulled in past the custom ring: with custom 6 px and border 4 px
            // on radius 100, the border is drawn at 92 and covers 90 to 94, directly inside the
            // outer ring.
            canvas.drawCircle(center, center, center - customBorderPx - borderWidthPx / 2f, paint);
        }
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        // Compares pixel widths, so two instances given the same dp on the same density are equal.
        return other.borderWidthPx == borderWidthPx && other.borderColor == borderColor
                && other.customColor == customColor && other.customBorderPx == customBorderPx;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields as equals with a factor of 31, so equal transforms always
        // have equal hashes.
        return ((Float.floatToIntBits(borderWidthPx) * 31 + borderColor) * 31 + customColor) * 31 + Float.floatToIntBits(customBorderPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name comes first, so this key differs from another transformation that happens
        // to write the same field bytes.
        messageDigest.update(getClass().getName().getBytes(CHARSET));
        // Exactly 16 bytes: two 4-byte floats and two 4-byte ints. Adding a field means enlarging
        // this buffer, or putFloat and putInt throw BufferOverflowException.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(borderWidthPx).putInt(borderColor)
                .putInt(customColor).putFloat(customBorderPx).array());
    }
}
