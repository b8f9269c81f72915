/*
 * Static wrappers over Glide that start an image request from a URL or an in-memory bitmap and
 * deliver the result to an ImageView or a callback. Each method builds one request chain, with an
 * optional placeholder, error image, cross-fade or cache skipping, and hands it to Glide, which
 * loads asynchronously, so the methods return before the image arrives. Completion is signalled
 * through ReadyCallback, ImageLoadListener or BitmapCallback, depending on the method. Most
 * requests start from the application context, so they follow the application's lifecycle rather
 * than that of the screen that made them.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.util.UUID;

/**
 * 图片加载工具类
 * 基于Glide实现的图片加载工具类，支持多种加载方式和回调处理
 */
public class GlideUtils {

    /**
     * 图片加载回调接口
     */
    public interface ReadyCallback {
        /**
         * 图片准备就绪回调方法
         */
        void onReady();
    }

    /**
     * 位图加载回调接口
     */
    public interface BitmapCallback {
        /**
         * 位图准备就绪回调方法
         * @param bitmap 加载完成的Bitmap对象
         */
        void onBitmap(Bitmap bitmap);
    }

    /**
     * 使用回调方式加载Bitmap并显示到ImageView
     *
     * @param context 上下文环境
     * @param imageView 目标ImageView
     * @param bitmap 要显示的Bitmap对象
     * @param callback 加载完成回调
     */
    public static void loadBitmapWithCallback(Context context, final ImageView imageView,
                                            Bitmap bitmap, final ReadyCallback callback) {
        // The DrawableImageViewTarget subclass lets the superclass place the drawable into
        // imageView, then fires callback. callback may be null, and it is not called when loading
        // fails.
        Glide.with(context.getApplicationContext())
                .load(bitmap)
                .into(new DrawableImageViewTarget(imageView){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Must run before the callback, so the image is already on screen when
                        // onReady fires.
                        super.onResourceReady(resource, transition);
                        if (callback != null) {
                            callback.onReady();
                        }
                    }
                });
    }

    /**
     * 加载URL图片到ImageView
     *
     * @param context 上下文环境
     * @param imageView 目标ImageView
     * @param url 图片URL地址
     */
    public static void loadUrl(Context context, final ImageView imageView, String url) {
        // A later request into the same imageView replaces this one, because Glide keeps one
        // request per target view.
        Glide.with(context.getApplicationContext())
                .load(url)
                .into(imageView);
    }

    /**
     * 使用占位图加载URL图片到ImageView
     *
     * @param context 上下文环境
     * @param imageView 目标ImageView
     * @param url 图片URL地址
     * @param placeHolder 占位图资源ID
     */
    public static void loadWithPlaceholder(Context context, final ImageView imageView,
                                        String url, int placeHolder) {
        // placeHolder shows while the image loads and stays if loading fails, since no error image
        // is set here. The cross-fade blends from the placeholder into the loaded image.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(placeHolder)
                .transition(new DrawableTransitionOptions().crossFade()) // 添加交叉淡入效果
                .into(imageView);
    }

    /**
     * 使用占位图和错误图加载URL图片到ImageView
     *
     * @param context 上下文环境
     * @param imageView 目标ImageView
     * @param url 图片URL地址
     * @param placeHolder 占位图资源ID
     * @param errorHolder 错误图资源ID
     */
    public static void loadWithPlaceholderAndError(Context context, final ImageView imageView,
                                         String url, int placeHolder, int errorHolder) {
        // errorHolder takes the placeholder's place when the request fails, for example on a bad
        // URL.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(placeHolder)
                .error(errorHolder)
                .transition(new DrawableTransitionOptions().crossFade()) // 添加交叉淡入效果
                .into(imageView);
    }

    /**
     * 使用占位图、错误图和回调方式加载URL图片到ImageView
     *
     * @param context 上下文环境
     * @param imageView 目标ImageView
     * @param url 图片URL地址
     * @param placeHolder 占位图资源ID
     * @param errorHolder 错误图资源ID
     * @param callback 加载完成回调
     */
    public static void loadWithPlaceholderErrorCallback(Context context, final ImageView imageView,
                                           String url, int placeHolder, int errorHolder, final ReadyCallback callback) {
        // The same request as loadWithPlaceholderAndError with a completion hook. onReady fires
        // only for a loaded image, never when errorHolder is shown.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(placeHolder)
                .error(errorHolder)
                .transition(new DrawableTransitionOptions().crossFade()) // 添加交叉淡入效果
                .into(new DrawableImageViewTarget(imageView){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        if (callback != null) {
                            callback.onReady();
                        }
                    }
                });
    }

    /**
     * 使用交叉淡入效果和回调方式加载URL图片到ImageView
     *
     * @param context 上下文环境
     * @param imageView 目标ImageView
     * @param url 图片URL地址
     * @param callback 加载完成回调
     */
    public static void loadWithCallback(Context context, final ImageView imageView, String url,
                                        final ReadyCallback callback) {
        // Uses the same target as loadBitmapWithCallback but loads from a URL with a cross-fade;
        // callback may be null.
        Glide.with(context.getApplicationContext())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade()) // 添加交叉淡入效果
                .into(new DrawableImageViewTarget(imageView){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        if (callback != null) {
                            callback.onReady();
                        }
                    }
                });
    }

    /**
     * 加载URL图片到ImageView，可控制是否跳过内存缓存
     *
     * @param context 上下文环境
     * @param imageView 目标ImageView
     * @param url 图片URL地址
     * @param isSkipCache 是否跳过内存缓存
     */
    public static void loadUrlSkipCache(Context context, final ImageView imageView, String url, boolean isSkipCache) {
        // A null or empty url returns before any request, so imageView keeps its current image and
        // no earlier request into it is cancelled.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isSkipCache) {
            // A fresh random UUID as the signature gives each call its own cache key, so no
            // earlier cached result in memory or on disk matches. Two calls with the same URL get
            // two different keys and both fetch the image.
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .skipMemoryCache(isSkipCache)
                    .signature(new ObjectKey(UUID.randomUUID().toString()))
                    .into(imageView);
        } else {
            // Here skipMemoryCache(false) keeps Glide's default caching.
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .skipMemoryCache(isSkipCache)
                    .into(imageView);
        }
    }

    /**
     * 使用监听器方式加载URL图片到ImageView
     *
     * @param context 上下文环境
     * @param imageView 目标ImageView
     * @param url 图片URL地址
     * @param placeHolder 占位图资源ID
     * @param errorHolder 错误图资源ID
     * @param listener 图片加载监听器
     */
    public static void loadWithListener(Context context, final ImageView imageView, String url, int placeHolder,
                                        int errorHolder, final ImageLoadListener listener) {
        // listener is called without a null check, so it must be non-null. Both callbacks return
        // false, which lets Glide go on to show the resource or errorHolder in imageView after
        // listener has run.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(placeHolder)
                .error(errorHolder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The GlideException is not passed on, so listener learns only that
                        // loading failed.
                        listener.onFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onSuccess(resource);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 异步加载URL图片为Bitmap
     *
     * @param context 上下文环境
     * @param url 图片URL地址
     * @param callback Bitmap加载完成回调
     */
    public static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        // Uses the given context rather than the application context, so the request follows that
        // context's lifecycle; for example, it is cleared when an Activity context is destroyed.
        // The view-less SimpleTarget delivers the decoded bitmap only on success: a failure
        // reaches no callback. callback must be non-null.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onBitmap(resource);
                    }
                });
    }

    /**
     * 图片加载监听接口
     */
    public interface ImageLoadListener {
        /**
         * 图片加载成功回调
         * @param drawable 加载成功的Drawable对象
         */
        void onSuccess(Drawable drawable);

        /**
         * 图片加载失败回调
         */
        void onFailed();
    }
}
