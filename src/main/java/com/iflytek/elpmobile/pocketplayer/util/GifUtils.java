/*
 * Starts Glide requests that decode a GIF into a FrameSequence drawable and put it into an
 * ImageView, setting the loop count once the resource is ready and reporting the end of playback
 * to an optional listener. The shorter overloads fill in defaults and end in the int-resource
 * overload; a second full overload takes Drawable placeholder and error images instead. Both
 * preload methods warm Glide for raw skin ids or URI strings without showing anything.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import java.util.List;

import xyz.lanrivo.glide.framesequence.FrameSequence;

/**
 * Loads GIFs with Glide as FrameSequence drawables; every load and preload skips the
 * memory cache.
 */
public class GifUtils {

    /**
     * Loads with no size override, no listener, and the defaults of the fuller overload.
     */
    public static void loadGif(String filePath, int loopCount, ImageView imageView) {
        loadGif(filePath, loopCount, imageView, null, null);
    }

    public static void loadGif(String filePath, int loopCount, ImageView imageView, Rect imageSize) {
        loadGif(filePath, loopCount, imageView, imageSize, null);
    }

    public static void loadGif(String filePath, int loopCount, ImageView imageView, Rect imageSize, SimpleAnimationListener listener) {
        // Passes 0 for the placeholder and error ids, true for resetFrameIndex and false for
        // isLocalFile, so filePath is loaded as a plain string model.
        loadGif(filePath, loopCount, imageView, imageSize, 0, 0, true, false, listener);
    }

    @SuppressLint("CheckResult")
    public static void loadGif(String filePath, int loopCount, ImageView imageView, Rect imageSize, int placeholder, int error, boolean resetFrameIndex, boolean isLocalFile, SimpleAnimationListener listener) {
        // A null view or an empty path returns at once, before any Glide request is built.
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(filePath))
            return;

        try {
            RequestBuilder<FrameSequence> request = Glide.with(imageView.getContext())
                    .as(FrameSequence.class)
                    .placeholder(placeholder)
                    .error(error);

            request.listener(new RequestListener<FrameSequence>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<FrameSequence> target, boolean isFirstResource) {
                    // Failure is only logged; returning false lets Glide go on to show the error
                    // image.
                    if (e != null) KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "动画加载失败：" + e.getMessage());
                    return false;
                }

                @Override
                public boolean onResourceReady(FrameSequence resource, Object model, Target<FrameSequence> target, DataSource dataSource, boolean isFirstResource) {
                    // A positive loopCount plays that many loops; zero or negative loops endlessly.
                    if (loopCount > 0) {
                        resource.setLoopCount(loopCount);
                    } else {
                        resource.setLoopBehavior(FrameSequence.LOOP_INF);
                    }

                    // Calls the listener's onAnimationEnd with null when the drawable reports it
                    // has finished; nothing is called if no listener was passed.
                    resource.setOnFinishedListener((animationDrawable) -> {
                        if (listener != null) {
                            listener.onAnimationEnd(null);
                        }
                    });
                    // Returning false lets Glide set the drawable on the ImageView as usual.
                    return false;
                }
            });

            RequestOptions options = RequestOptions.skipMemoryCacheOf(true);
            request.apply(options);
            // Local files are passed as a parsed Uri; other paths go to Glide as the raw string.
            if (isLocalFile) {
                request.load(Uri.parse(filePath));
            } else {
                request.load(filePath);
            }

            // Without imageSize Glide sizes the image from the view; with it, the decode is forced
            // to the rectangle's width and height.
            if (imageSize != null) request.override(imageSize.width(), imageSize.height());

            // Any exception thrown while building or starting the request is swallowed here.
            request.into(imageView);
        } catch (Exception e) {
            // 异常由ExceptionAspectJ记录
        }
    }

    /**
     * Same as the int overload, but placeholder and error are Drawables and are set only when
     * non-null, after the model is chosen.
     */
    @SuppressLint("CheckResult")
    public static void loadGif(String filePath, int loopCount, ImageView imageView, Rect imageSize, Drawable placeholder, Drawable error, boolean resetFrameIndex, boolean isLocalFile, SimpleAnimationListener listener) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(filePath))
            return;

        try {
            RequestBuilder<FrameSequence> request = Glide.with(imageView.getContext())
                    .as(FrameSequence.class);

            request.listener(new RequestListener<FrameSequence>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<FrameSequence> target, boolean isFirstResource) {
                    if (e != null) KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "动画加载失败：" + e.getMessage());
                    return false;
                }

                @Override
                public boolean onResourceReady(FrameSequence resource, Object model, Target<FrameSequence> target, DataSource dataSource, boolean isFirstResource) {
                    // Same loop rule as above: a positive loopCount is used as is, anything else
                    // loops forever.
                    if (loopCount > 0) {
                        resource.setLoopCount(loopCount);
                    } else {
                        resource.setLoopBehavior(FrameSequence.LOOP_INF);
                    }

                    resource.setOnFinishedListener((animationDrawable) -> {
                        if (listener != null) {
                            listener.onAnimationEnd(null);
                        }
                    });
                    return false;
                }
            });

            if (isLocalFile) {
                request.load(Uri.parse(filePath));
            } else {
                request.load(filePath);
            }

            if (placeholder != null) request.placeholder(placeholder);
            if (error != null) request.error(error);

            request.apply(RequestOptions.skipMemoryCacheOf(true));

            if (imageSize != null) request.override(imageSize.width(), imageSize.height());

            request.into(imageView);
        } catch (Exception e) {
            // 异常由ExceptionAspectJ记录
        }
    }

    public static void preload(Context context, Integer... gifs) {
        for (Integer gifId : gifs) {
            // Each raw id is resolved to a skin .gif path through SkinUtils before Glide preloads
            // it.
            Glide.with(context).load(SkinUtils.getRawFilePath(gifId, "gif"))
                    .skipMemoryCache(true)
                    .preload();
        }
    }

    public static void preload(Context context, List<String> gifs) {
        for (String gif : gifs) {
            // Each string is parsed as a Uri before preloading, matching the Uri model that
            // loadGif uses when isLocalFile is true.
            Glide.with(context).load(Uri.parse(gif))
                    .skipMemoryCache(true)
                    .preload();
        }
    }
}
