/*
 * A single shared instance sends every request through toModel and options, then to Glide.with on
 * the ImageView's context, so each load is tied to that view's screen. Each of the first three
 * loadImage overloads ends in the four-argument form. Circle, gif and loop-limited gif loads add a
 * transformation, a gif decode or a listener on top of the same options. getImageBitmap is the
 * only blocking call.
 */
package com.iflytek.app.zxcorelib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.iflytek.app.zxcorelib.imageloader.loader.GlideImageLoader;
import com.iflytek.app.zxcorelib.imageloader.transformation.GlideCircleTransform;

/**
 * 图片加载入口（Glide）。model 可以是网络地址、本地路径、Uri 或资源 id；
 * http(s) 地址经 GlideImageLoader.toGlideUrl 带上请求头。placeholder/error 为 0 时不设置。
 */
public class ImageLoader {

    /**
     * An eager singleton; the private constructor keeps it the only instance.
     */
    public static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    /**
     * Only String models go through GlideImageLoader.toGlideUrl; any other type, such as an
     * Integer resource id, reaches Glide as it is.
     */
    private static Object toModel(Object model) {
        return model instanceof String ? GlideImageLoader.toGlideUrl((String) model) : model;
    }

    /**
     * Builds a fresh RequestOptions on every call, so loadCircleImage can add its transform
     * without affecting any other load.
     */
    private static RequestOptions options(int placeholderId, int errorId) {
        RequestOptions options = new RequestOptions();
        if (placeholderId != 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId != 0) {
            options = options.error(errorId);
        }
        return options;
    }

    public void loadImage(Object model, ImageView imageView) {
        loadImage(model, 0, 0, imageView);
    }

    public void loadImage(int resId, ImageView imageView) {
        // Boxed to Integer so the id reaches Glide as an Integer model, which toModel leaves
        // untouched.
        loadImage(Integer.valueOf(resId), 0, 0, imageView);
    }

    public void loadImage(Object model, int placeholderId, ImageView imageView) {
        loadImage(model, placeholderId, 0, imageView);
    }

    public void loadImage(Object model, int placeholderId, int errorId, ImageView imageView) {
        Glide.with(imageView.getContext()).load(toModel(model)).apply(options(placeholderId, errorId)).into(imageView);
    }

    /**
     * 先显示按 thumbnailSize（0~1）缩小的图，再显示原图
     */
    public void loadImage(Object model, ImageView imageView, float thumbnailSize) {
        // No placeholder or error options are set here. A thumbnailSize of 0.25 first loads a
        // quarter-size copy, and Glide throws IllegalArgumentException for values outside 0 to 1.
        Glide.with(imageView.getContext()).load(toModel(model)).thumbnail(thumbnailSize).into(imageView);
    }

    public void loadCircleImage(Object model, int placeholderId, int errorId, ImageView imageView) {
        // The one-argument GlideCircleTransform draws no border, only the circular crop.
        Glide.with(imageView.getContext()).load(toModel(model))
                .apply(options(placeholderId, errorId).transform(new GlideCircleTransform(imageView.getContext())))
                .into(imageView);
    }

    public void loadGifImage(Object model, int placeholderId, int errorId, ImageView imageView) {
        // asGif comes before load, so Glide decodes a GIF; a non-GIF source then fails and shows
        // the error drawable if one was set.
        Glide.with(imageView.getContext()).asGif().load(toModel(model)).apply(options(placeholderId, errorId)).into(imageView);
    }

    /**
     * 加载 gif 并只播放 loopCount 次；loopCount 小于等于 0 时保持 gif 自身的循环次数
     */
    public void loadLimitNumGifImage(Object model, int placeholderId, int errorId, ImageView imageView, final int loopCount) {
        Glide.with(imageView.getContext()).asGif().load(toModel(model)).apply(options(placeholderId, errorId))
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as usual, showing the
                        // error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object m, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The count is set before Glide puts the drawable into the view. Returning
                        // false then lets Glide start it normally, so with loopCount 2 it plays
                        // twice and stops.
                        if (loopCount > 0) {
                            resource.setLoopCount(loopCount);
                        }
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * 同步取得图片，须在子线程调用；失败返回 null
     */
    public Bitmap getImageBitmap(Context context, String url) {
        try {
            // The url passes through toModel like every other load. submit().get() blocks until
            // the full-size bitmap is ready, and on the main thread Glide throws, which the catch
            // turns into null.
            return Glide.with(context).asBitmap().load(toModel(url)).submit().get();
        } catch (Exception e) {
            // Any failure, including an interruption or a failed load, is printed and reported
            // only as null.
            e.printStackTrace();
            return null;
        }
    }
}
