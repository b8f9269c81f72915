/*
 * Rounds the corners of the whole bitmap without cropping or scaling it, with the radius turned
 * from dp into pixels once, in the constructor. equals, hashCode and updateDiskCacheKey all depend
 * only on the class and the pixel radius, so instances with the same radius share Glide's memory
 * and disk cache entries.
 */
package com.iflytek.app.zxcorelib.imageloader.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角，不裁剪（radius 单位 dp）
 */
public class GlideRoundRectTransform extends BitmapTransformation {

    protected final int radiusPx;

    public GlideRoundRectTransform(Context context, int radiusDp) {
        // Rounds dp times density to the nearest pixel. For example, 8 dp at density 2.75 gives 22
        // px.
        this.radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored. Math.max keeps the radius at least 1 px, because
        // Glide's roundedCorners requires a positive radius, so 0 dp still yields 1 px.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radiusPx, 1));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((GlideRoundRectTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(CHARSET));
        // Writes the radius as four big-endian bytes after the class name, so transforms with
        // different radii get different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
