/*
 * Displays nine-grid images through the shared Universal Image Loader singleton and looks up
 * bitmaps already decoded in its memory cache; the loader must be initialised before either method
 * runs.
 */
package com.iflytek.elpmobile.framework.ui.widget.nineGirdImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public class NineGridImageLoader implements NineGridView.ImageLoadAdapter{
    /**
     * One options object serves every call: the blank default drawable covers loading, empty URIs
     * and failures, and RGB_565 uses two bytes per pixel.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.img_blank_default)
            .showImageOnFail(R.drawable.img_blank_default)
            .cacheOnDisk(true).showImageOnLoading(R.drawable.img_blank_default)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();


    @Override
    public void display(Context context, ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
    }

    @Override
    public Bitmap getCachedBitmap(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Searches only the memory cache, so a bitmap held solely on disk yields null; if
            // several sizes are cached, the first match is returned.
            List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
            return bitmaps.isEmpty() ? null : bitmaps.get(0);
        } else {
            return null;
        }
    }
}
