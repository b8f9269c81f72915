/*
 * Wraps two image libraries. Universal Image Loader is configured once through initImageLoader,
 * and the display, sync-load and cache-clearing helpers then use its shared ImageLoader singleton.
 * Glide is used only to download APNG files, which are then decoded into an APNGDrawable. The
 * option builders produce DisplayImageOptions for callers to pass to the display methods, and
 * every one decodes with RGB_565 and honours EXIF orientation. initImageLoader must run before
 * displayImage3, displayImageWithListener or loadImageSync2; only the two clear methods check
 * isInited themselves.
 */
package com.iflytek.elpmobile.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载工具类，用于处理第三方图片库加载
 *
 */
public class ImageLoadUtils {


    public static void clearDiskCache3() {
        // The isInited guard makes clearing a no-op before initImageLoader has configured the
        // singleton.
        if(ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    public static void clearMemoryCache2() {
        if(ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    public static void displayImage3(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public static void displayImageWithListener(String uri, ImageView imageView, DisplayImageOptions options,
                                                ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    public static DisplayImageOptions createDefaultOptions(int imageRes) {
        // One resource serves as the loading, empty-URI and failure image; memory caching is off
        // and disk caching is on.
        return createDisplayOptions(imageRes, false, true);
    }

    public static DisplayImageOptions createOptions(int appingRes, int defaultRes, boolean cacheInMemory, boolean cacheOnDisk) {
        // appingRes is shown only while loading; defaultRes covers both an empty URI and a failed
        // load.
        return new DisplayImageOptions.Builder().showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
                .showImageOnLoading(appingRes).cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static DisplayImageOptions createProcessedOptions(int defaultImgId, BitmapProcessor processor) {
        // The processor runs on each decoded bitmap before it enters the memory cache; the one
        // default image covers loading, empty URI and failure.
        return new DisplayImageOptions.Builder().preProcessor(processor)
                .showImageForEmptyUri(defaultImgId).showImageOnFail(defaultImgId)
                .showImageOnLoading(defaultImgId).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static DisplayImageOptions createDisplayOptions(int imageRes, boolean cacheInMemory, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(imageRes)
                .showImageOnFail(imageRes)
                .showImageOnLoading(imageRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static DisplayImageOptions createCacheOptions(boolean cacheInMemory, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static void initImageLoader(Context context, String filesDirPath) {
        // The memory cache budget is a quarter of the heap the VM can still grow into (maxMemory
        // minus totalMemory): 256 MB max with 96 MB committed gives 40 MB.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / 4;
        // A zero or negative budget passes null instead of constructing an LruMemoryCache with a
        // non-positive size.
        LruMemoryCache memoryCache = memoryCacheSize > 0 ? new LruMemoryCache(memoryCacheSize) : null;

        // Core and maximum size are both 4, so exactly four worker threads run load tasks while
        // further tasks wait in the unbounded queue. The keep-alive time has no effect because the
        // pool never exceeds its core count.
        ExecutorService workExecutor = new ThreadPoolExecutor(4, 4,
                Integer.MAX_VALUE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        // The default options, used when a display call passes none, skip the memory cache and
        // keep images on disk. Bitmaps kept in memory are limited to 480 x 800. Disk files live
        // under filesDirPath, named by the MD5 of their URI, with no size limit. Queued tasks run
        // first-in first-out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .taskExecutor(workExecutor).threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                        .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build())
                .diskCache(new UnlimitedDiskCache(new File(filesDirPath)))
                .memoryCacheExtraOptions(480, 800).memoryCache(memoryCache)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();

        // After this call the display and sync-load helpers can use the singleton.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 根据传入的URL加载APNG动画
     */
    public static void loadApngWithActivity(Activity activity, ImageView imageView, String url) {
        // Glide.with(activity) ties the download to the activity's lifecycle. asFile hands back
        // the downloaded file, which is then decoded as an APNG from its path.
        Glide.with(activity).asFile().load(url).into(new SimpleTarget<File>() {
            @Override public void onResourceReady(@NonNull File resource,
                                                  @Nullable Transition<? super File> transition) {
                // The drawable is set through imageView.post, so it is applied from the view's UI
                // thread message queue.
                imageView.post(() ->
                        imageView.setImageDrawable(APNGDrawable.fromFile(resource.getPath())));
            }
        });
    }

    public static void loadApng(ImageView imageView, String url) {
        // Same as loadApngWithActivity, but the Glide request is scoped to the image view's
        // context instead of an explicit activity.
        Glide.with(imageView.getContext()).asFile().load(url).into(new SimpleTarget<File>() {
            @Override public void onResourceReady(@NonNull File resource,
                                                  @Nullable Transition<? super File> transition) {
                imageView.post(() ->
                        imageView.setImageDrawable(APNGDrawable.fromFile(resource.getPath())));
            }
        });
    }

    /**
     * 同步加载图片
     */
    public static Bitmap loadImageSync2(String url, DisplayImageOptions options) {
        // Blocks the calling thread until the image is loaded and decoded, so it belongs off the
        // main thread.
        return ImageLoader.getInstance().loadImageSync(url, options);
    }
}
