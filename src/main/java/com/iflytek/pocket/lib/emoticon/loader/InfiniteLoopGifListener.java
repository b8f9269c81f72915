/*
 * Glide request listener that makes a loaded GIF repeat, by setting its loop count to
 * Integer.MAX_VALUE once the resource is ready.
 */
package com.iflytek.pocket.lib.emoticon.loader;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * description:gif监听，加载完成后设置为循环播放
 */
public class InfiniteLoopGifListener implements RequestListener<GifDrawable> {
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        if (resource != null) {
            // 需要将Gif设置成循环播放
            resource.setLoopCount(Integer.MAX_VALUE);
        }
        // Returning false lets Glide go on and deliver the drawable to its target as usual.
        return false;
    }

}
