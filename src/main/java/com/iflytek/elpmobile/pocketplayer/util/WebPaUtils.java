/*
 * Loads an image into an ImageView with Glide, from a raw resource or a URL, and reports through
 * OnAnimationListener whether the loaded drawable can animate. Both loaders install a
 * RequestListener that sets the drawable on the view and returns false, so Glide's own target
 * handling still runs afterwards. The start, stop, pause and resume helpers act on whatever
 * drawable the ImageView holds at the time of the call. They only have an effect after a load has
 * delivered an Animatable, and pause and resume simply forward to stop and start.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 用于加载和控制WebP动画的工具类
 */
public class WebPaUtils {
    /**
     * 播放动画回调
     */
    public interface OnAnimationListener {
        /**
         * 动画加载成功
         */
        void onLoadSuccess();
        
        /**
         * 动画加载失败
         * @param msg 描述信息
         */
        void onLoadError(String msg);
    }
    
    /**
     * 从本地资源的WebP图片文件【Raw格式】中读取图片文件并进行播放（使用ImageView的上下文）
     * @param webPaImageView 当前活动的ImageView控件
     * @param resId WebP图片的资源ID
     */
    public static void loadFromRawResource(@NonNull ImageView webPaImageView, int resId) {
        // The listener is null here, so results are not reported. Exceptions from starting the
        // request, such as Glide.with on a destroyed activity, are caught and printed.
        try {
            loadFromRawResource(webPaImageView.getContext(), webPaImageView, resId, null);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 从本地资源的WebP图片文件【Raw格式】中读取图片文件并进行播放
     * @param context 进行操作的上下文
     * @param webPaImageView 当前活动的ImageView控件（请务必传入）
     * @param resId WebP图片的资源ID
     * @param listener 本地加载结果回调
     */
    public static void loadFromRawResource(@NonNull Context context, @NonNull ImageView webPaImageView, int resId, OnAnimationListener listener) {
        // The request is tied to the given context's lifecycle, while the image goes into
        // webPaImageView. Glide calls the listener on the main thread.
        Glide.with(context)
                .load(resId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            // A null GlideException is reported with a fixed message instead of
                            // failing.
                            listener.onLoadError("本地资源加载失败: " + (e != null ? e.getMessage() : "未知错误"));
                        }
                        // Returning false lets Glide go on with the target's own failure handling,
                        // such as showing an error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The drawable is set even when it is not animated, so a still image is
                        // shown while the listener receives an error.
                        webPaImageView.setImageDrawable(resource);
                        if (resource instanceof Animatable) {
                            if (listener != null) {
                                listener.onLoadSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadError("该资源不是动画格式");
                            }
                        }
                        // Returning false also lets Glide's ImageView target handle the resource,
                        // which sets it on the view again.
                        return false;
                    }
                })
                .into(webPaImageView);
    }
    
    /**
     * 从网络加载的WebP图片文件进行播放
     * @param context 进行操作的上下文
     * @param webPaImageView 当前活动的ImageView控件（请务必传入）
     * @param url WebP图片文件地址
     * @param listener 网络加载并播放结果回调
     */
    public static void loadFromUrl(@NonNull Context context, @NonNull ImageView webPaImageView, @NonNull String url, OnAnimationListener listener) {
        // Same flow as the raw-resource loader, with the messages marked as network failures. The
        // URL is loaded as given.
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadError("网络加载失败: " + (e != null ? e.getMessage() : "未知错误"));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        webPaImageView.setImageDrawable(resource);
                        if (resource instanceof Animatable) {
                            if (listener != null) {
                                listener.onLoadSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadError("该资源不是动画格式");
                            }
                        }
                        return false;
                    }
                })
                .into(webPaImageView);
    }
    
    /**
     * 停止动画
     * @param webPaImageView 当前活动的ImageView控件（请务必传入）
     */
    public static void stopAnimation(@NonNull ImageView webPaImageView){
        // Does nothing when the view holds no drawable or one that cannot animate.
        Drawable animatable = webPaImageView.getDrawable();
        if (animatable instanceof Animatable){
            ((Animatable) animatable).stop();
        }
    }
    
    /**
     * 开始动画
     * @param webPaImageView 当前活动的ImageView控件（请务必传入）
     */
    public static void startAnimation(@NonNull ImageView webPaImageView){
        // Same check as in stopAnimation. Call it after a successful load; before that there is
        // nothing to start.
        Drawable animatable = webPaImageView.getDrawable();
        if (animatable instanceof Animatable){
            ((Animatable) animatable).start();
        }
    }

    /**
     * 暂停动画
     * @param webPaImageView 当前活动的ImageView控件（请务必传入）
     */
    public static void pauseAnimation(@NonNull ImageView webPaImageView){
        // Pause is a plain stop. Whether a later start continues from the same frame depends on
        // the drawable's own stop and start.
        stopAnimation(webPaImageView);
    }
    
    /**
     * 继续动画
     * @param webPaImageView 当前活动的ImageView控件（请务必传入）
     */
    public static void resumeAnimation(@NonNull ImageView webPaImageView){
        // Resume is a plain start, the counterpart of pauseAnimation.
        startAnimation(webPaImageView);
    }
}
