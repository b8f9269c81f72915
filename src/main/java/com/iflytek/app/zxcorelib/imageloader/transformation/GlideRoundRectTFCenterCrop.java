/*
 * Centre-crops the bitmap to the target size, then hands it to GlideRoundRectTransform's transform
 * with the same outWidth and outHeight.
 */
package com.iflytek.app.zxcorelib.imageloader.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 先居中裁剪到目标大小，再加圆角（radius 单位 dp）
 */
public class GlideRoundRectTFCenterCrop extends GlideRoundRectTransform {

    public GlideRoundRectTFCenterCrop(Context context, int radiusDp) {
        super(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop scales to fill outWidth by outHeight and trims the overflow: a 400x200 image
        // for 100x100 is scaled by 0.5 to 200x100, and its middle 100x100 is kept.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return super.transform(pool, cropped, outWidth, outHeight);
    }
}
