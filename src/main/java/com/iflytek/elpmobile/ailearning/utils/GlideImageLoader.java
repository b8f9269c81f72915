/*
 * Adapts Glide to the customer-service chat library's image loader. Both overloads build the same
 * bitmap request with a placeholder, an error drawable, a center crop and an optional fixed size.
 * They differ only in loading a path or a drawable resource. The listener is notified after a
 * bitmap is ready; load failures are left to Glide's error drawable and never reach the listener.
 */
package com.iflytek.elpmobile.ailearning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sobot.chat.imageloader.SobotImageLoader;

/**
 * 客服ui库SobotImageLoader类
 */
public class GlideImageLoader extends SobotImageLoader {

    @Override
    public void displayImage(Context context, final ImageView imageView, final String path,
                             @DrawableRes int loadingResId, @DrawableRes int failResId, int width, int height,
                             final SobotDisplayImageListener listener) {
        // Glide.with ties the request to the context's lifecycle, and loading as a bitmap matches
        // the Bitmap-typed RequestListener below.
        RequestBuilder requestBuilder = Glide.with(context)
                .asBitmap()
                .load(path)
                .placeholder(loadingResId)
                .error(failResId)
                .centerCrop();
        // The size is forced only when at least one dimension is non-zero; with 0 and 0 the
        // override is skipped and Glide sizes to the ImageView, while 120 and 80 forces 120×80.
        if (width != 0 || height != 0) {
            requestBuilder.override(width, height);
        }
        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide show the error drawable itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onSuccess(imageView, path);
                }
                // Returning false lets Glide still place the bitmap into the ImageView; the
                // listener only observes.
                return false;
            }
        }).into(imageView);

    }

    @Override
    public void displayImage(Context context, final ImageView imageView, final @DrawableRes int resId,
                             @DrawableRes int loadingResId, @DrawableRes int failResId, int width, int height,
                             final SobotDisplayImageListener listener) {
        // Same pipeline as the path overload, but it loads a drawable resource id instead.
        RequestBuilder requestBuilder = Glide.with(context)
                .asBitmap()
                .load(resId)
                .placeholder(loadingResId)
                .error(failResId)
                .centerCrop();
        if(width!=0 || height!=0){
            requestBuilder.override(width, height);
        }

        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    // A resource load has no path, so an empty string is reported.
                    listener.onSuccess(imageView, "");
                }
                return false;
            }
        }).into(imageView);
    }
}
