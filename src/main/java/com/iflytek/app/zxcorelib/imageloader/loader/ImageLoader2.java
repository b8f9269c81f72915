/*
 * Declares the image operations that GlideImageLoader implements. The display methods take a URL
 * or a resource ID and an ImageView, plus optional placeholder, error, rounding, circle-border or
 * GIF loop settings. The bitmap loads deliver their result to a LoadListener, a Glide Target or a
 * blocking return value. The remaining methods download a file with a DownloadListener2 and
 * measure, trim and clear the caches. Because loadBitmapInto takes a Glide Target, the contract
 * itself depends on Glide.
 */
package com.iflytek.app.zxcorelib.imageloader.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.iflytek.app.zxcorelib.imageloader.listener.DownloadListener2;
import com.iflytek.app.zxcorelib.imageloader.listener.LoadListener;

import java.io.File;

/**
 * 基于glide的图片加载器的一些接口
 */
public interface ImageLoader2 {

    /**
     * In GlideImageLoader, w and h are used as the placeholder and error drawable IDs, not as
     * sizes.
     */
    void displayRoundedResource(int resId, int w, int h, ImageView imageView, int roundRadius);

    void displayResource(int resId, ImageView imageView);

    void displayResourceWithPlaceholder(int resId, int placeholderId, ImageView imageView);

    void displayResourceWithError(int resId, int placeholderId, int errorId, ImageView imageView);

    void displayGifResource(int resId, ImageView imageView);

    void displayUrlWithPlaceholder(String url, int placeholderId, ImageView imageView);

    void displayUrlWithError(String url, int placeholderId, int errorId, ImageView imageView);

    void displayUrlWithErrorDataCache(String url, int placeholderId, int errorId, ImageView imageView);

    void displayCircleUrl(String url, ImageView imageView);

    void displayCircleUrlWithPlaceholder(String avatarUrl, int placeholderId, int errorId, ImageView imageView);

    void displayCircleUrlWithPlaceholderOnly(String avatarUrl, int placeholderId, ImageView imageView);

    /**
     * GlideImageLoader names these two parameters w and h but uses them in the same order, as the
     * placeholder and the error drawable.
     */
    void displayCircleUrlWithBorder(String avatarUrl, int placeholderId, int errorId, ImageView imageView, float borderWidth, int borderColor);

    /**
     * 动态加载定制的边框 placeholderId errorId borderWidth borderColor
     */
    void displayCircleUrlWithCustomBorder(String avatarUrl, int placeholderId, int errorId, ImageView imageView, float borderWidth, int borderColor,
                                          int customColor, int customBorderSize);

    void displayCircleResourceNoPlaceholder(int resId, ImageView imageView);

    /**
     * GlideImageLoader uses w as the placeholder drawable ID and sets no error drawable.
     */
    void displayCircleResource(int resId, int w, ImageView imageView);

    /**
     * GlideImageLoader uses w as the placeholder drawable ID and h as the error drawable ID.
     */
    void displayCircleResourceWithError(int resId, int w, int h, ImageView imageView);

    void displayRoundedRectUrl(String url, ImageView imageView, int roundRadius);

    void displayRoundedRectUrlWithPlaceholder(String url, int placeholderId, ImageView imageView, int roundRadius);

    void displayRoundedRectUrlWithError(String url, int placeholderId, int errorId, ImageView imageView, int roundRadius);

    void displayRoundedRectResource(int resId, ImageView imageView, int roundRadius);

    void displayRoundedRectResourceWithPlaceholder(int resId, int placeholderId, ImageView imageView, int roundRadius);

    void displayRoundedCenterCrop(String url, ImageView imageView, int radius);

    void displayRoundedCenterCropWithPlaceholder(String url, int placeholderId, ImageView imageView, int roundRadius);

    void displayRoundedCenterCropWithError(String url, int placeholderId, int errorId, ImageView imageView, int radius);

    void displayRoundedCenterCropResource(int resId, int placeholderId, ImageView imageView, int roundRadius);

    void displayRoundedResourceCenterCropOnly(int resId, ImageView imageView, int radius);

    /**
     * 加载图片至指定target
     */
    void loadBitmapInto(Context context, String url, Target<Bitmap> target);

    /**
     * 加载图片 带回调
     */
    void loadWithListener(String url, ImageView imageView, LoadListener loadListener);

    void displayGifFromUrlDataCache(String url, int placeholderId, int errorId, ImageView imageView);

    void displayGifFromResourceDataCache(int resId, int placeholderId, int errorId, ImageView imageView);

    void displayRoundedCenterCropResourceWithError(int resId, int placeholderId, int errorId, ImageView imageView,
                                                   int roundRadius);

    /**
     * 获取缓存空间大小
     */
    long getCacheSize(Context context);

    /**
     * 获取缓存大小的显示文本
     */
    String getCacheSizeText(Context context);

    /**
     * In GlideImageLoader this clears memory only when called on the main thread; from any other
     * thread it does nothing.
     */
    void clearMemoryCache(Context context);

    /**
     * The Glide implementation passes level to Glide's trimMemory unchanged.
     */
    void trimMemory2(Context context, int level);

    /**
     * Called on the main thread, GlideImageLoader moves the work to a new thread and returns
     * before the cache is cleared.
     */
    void clearDiskCache2(Context context);

    /**
     * 下载图片到本地
     */
    void downloadImage(final Context context, final String imgurl, final String saveFileDir, final String saveFileNameWithoutExt, DownloadListener2 listener);

    /**
     * thumbnailSize multiplies the target size for the preview and must lie between 0 and 1, so
     * 0.5 loads a preview at half the width and height.
     */
    void displayUrlWithThumbnail(String finalUrl, ImageView imageView, float thumbnailSize);

    void displayUrlNoAnimation(String finalUrl, ImageView imageView);

    void displayGifUrlNoCache(String finalUrl, ImageView imageView);

    void displayGifUrlWithPlaceholder(String gifUrl, int placeholderId, ImageView imageView);

    /**
     * 加载gif并设置重复次数
     */
    void displayGifUrlWithLoops(String gifUrl, int placeholderId, int errorId, ImageView imageView, int repeatCount);

    /**
     * 显示gif资源并设置重复次数
     */
    void displayGifResourceWithPlaceholder(int gifId, int placeholderId, int errorId, ImageView imageView, int repeatCount);

    /**
     * A repeatCount above zero sets how many times the animation plays. Zero or less keeps the
     * loop count the GIF already has.
     */
    void displayGifFile(File gifFile, int placeholderId, int errorId, ImageView imageView, int repeatCount);

    /**
     * 同步获取bitmap
     */
    Bitmap loadBitmapSync(Context context, String url, int reqWidth, int reqHeight);
}
