/*
 * Implements ImageLoader2 on top of Glide. Most display methods build a RequestOptions with a
 * placeholder, an error drawable, a rounded-corner or circle transformation and a cache policy,
 * then start a request whose result goes into an ImageView. Each URL-based method first passes its
 * string through toGlideUrl, which wraps web addresses in a GlideUrl that carries a Referer
 * header. Resource IDs are boxed so that Glide reads them as drawable resources. Three GIF methods
 * attach a RequestListener that sets the loop count before the drawable reaches the view, while
 * the blocking calls and the cache methods depend on the calling thread. The class has no fields,
 * so all cached data lives in the Glide singleton.
 */
package com.iflytek.app.zxcorelib.imageloader.loader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.iflytek.app.zxcorelib.imageloader.CacheUtils;
import com.iflytek.app.zxcorelib.imageloader.CoreFileProveder;
import com.iflytek.app.zxcorelib.imageloader.listener.DownloadListener2;
import com.iflytek.app.zxcorelib.imageloader.listener.LoadListener;
import com.iflytek.app.zxcorelib.imageloader.transformation.GlideCircleTransform;
import com.iflytek.app.zxcorelib.imageloader.transformation.GlideRoundRectTFCenterCrop;
import com.iflytek.app.zxcorelib.imageloader.transformation.GlideRoundRectTransform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 *基于glide的图片加载器的一些具体实现
 */
public class GlideImageLoader implements ImageLoader2 {


    //获取glideUrl 可做一些扩展~比如referer //headers
    public static Object toGlideUrl(String url) {
        // A null or empty string comes back as it was given, so the caller's Glide request gets
        // that same null or empty model.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The http prefix test also matches https, so every web address gets a GlideUrl, as does
        // any other string that starts with those four letters. Other strings, such as file paths,
        // fall through to the final return unchanged.
        if (url.startsWith("http") || url.startsWith("https")) {
            // getHeaders builds a new map on each call, so every network fetch of this GlideUrl
            // gets its Referer header from this anonymous Headers object.
            Headers headers = new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> map = new HashMap<>();
                    if(TextUtils.equals("release", "release")){
                        map.put("Referer","https://www.portal.example");
                    }else{
                        map.put("Referer","https://test.portal.example");
                    }
                    return map;
                }
            };
            return new GlideUrl(url, headers);
        }
        return url;
    }

    /**
     * Loads a GIF from a local file with a placeholder and an error drawable.
     * DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk. The
     * listener only adjusts the loop count, and Glide still delivers the drawable to the view.
     */
    @Override
    public void displayGifFile(File gifFile, int placeholderId, int errorId, final ImageView imageView, final int repeatCount) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId).diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestListener<GifDrawable> listener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide pass the failure on to the target, which shows the
                // error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only a positive repeatCount is applied, so a value of 3 plays the animation
                // three times and then stops. Zero or a negative value leaves the loop count the
                // GifDrawable already has.
                if (null != resource && resource instanceof GifDrawable && 0 < repeatCount) {
                    (resource).setLoopCount(repeatCount);
                }
                // Returning false keeps Glide's normal path, so the target still receives the
                // drawable and shows it after the loop count has been set.
                return false;
            }
        };
        // asGif makes the request decode to a GifDrawable, so a file that is not a GIF fails to
        // decode and the error drawable is shown instead.
        Glide.with(imageView.getContext()).asGif().load(gifFile).apply(options).listener(listener).into(imageView);
    }

    /**
     * Works the same way as displayGifFile, but the source is a resource ID. The ID is boxed with
     * Integer.valueOf so that Glide treats it as a resource.
     */
    @Override
    public void displayGifResourceWithPlaceholder(int gifId, int placeholderId, int errorId, final ImageView imageView,
                                                  final int repeatCount) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId).diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestListener<GifDrawable> listener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Same handling as in displayGifFile: the failure is passed on to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // The same rule as in displayGifFile applies: only a repeatCount above zero
                // changes the loop count.
                if (null != resource && resource instanceof GifDrawable && 0 < repeatCount) {
                    (resource).setLoopCount(repeatCount);
                }
                return false;
            }
        };
        Glide.with(imageView.getContext()).asGif().load(Integer.valueOf(gifId)).apply(options).listener(listener).into(imageView);
    }


    /**
     * Copies an image into a chosen folder. Glide fetches the original-size bytes into its own
     * disk cache, or reuses them if already there. The method then copies that file to saveFileDir
     * under the given base name plus the extension of the cached file, and asks the media scanner
     * to index the copy. It calls onFailure if storage is unavailable, the URL is empty, the
     * cached file is missing or any step throws, and calls onSuccess after the broadcast.
     */
    @Override
    public void downloadImage(Context context, String imgurl, String saveFileDir, String saveFileNameWithoutExt, DownloadListener2 listener) {

        // If either check fails, the else branch reports onFailure without starting any Glide
        // request.
        if (CacheUtils.isStorageAvailable() && !TextUtils.isEmpty(imgurl)) {

            InputStream inputStream = null;
            OutputStream outputStream = null;
            // downloadOnly with SIZE_ORIGINAL keeps the unscaled source bytes, and get() blocks
            // until the file is ready. An interruption, a load failure or a call from the main
            // thread throws, and the catch block turns that into onFailure.
            try {
                //同步下载到Glide缓存，需在子线程调用
                File file = Glide.with(context).load(GlideImageLoader.toGlideUrl(imgurl))
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                // A missing cache file makes the method report failure and return before any
                // stream is opened, so the finally block has nothing to close.
                if (file == null || !file.exists()) {
                    listener.onFailure();
                    return;
                }
                File dowloadfile = new File(saveFileDir);
                // mkdir creates only the last folder of saveFileDir. If the parent folder does not
                // exist, no directory is made, the FileOutputStream below throws, and the catch
                // block reports onFailure.
                if(!dowloadfile.exists()){
                    dowloadfile.mkdir();
                }
                // If a file with this name already exists, FileOutputStream overwrites it.
                File outputfile = new File(dowloadfile,saveFileNameWithoutExt+ CacheUtils.getFileExtension(file.getAbsolutePath()));
                inputStream = new FileInputStream(file);
                outputStream = new FileOutputStream(outputfile);
                byte[] buffer = new byte[1024];
                int len;
                // The loop copies in 1024-byte chunks until read returns -1 at end of file. For
                // example, a 2500-byte image takes three writes of 1024, 1024 and 452 bytes.
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }

                //同步到相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The URI comes from CoreFileProveder and becomes the intent data, so the scanner
                // is pointed at the copied file.
                Uri uri1 = CoreFileProveder.getUriForFile(context, outputfile);
                intent.setData(uri1);
                context.sendBroadcast(intent);

                // onSuccess runs only after both the copy and the broadcast. If it throws, the
                // catch below calls onFailure as well.
                listener.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailure();
            } finally {
                // Each stream is closed in its own try, so a failure while closing the input still
                // lets the output be closed. Errors on close are only logged and never reach the
                // listener.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            listener.onFailure();
        }
    }

    /**
     * Shows a drawable resource with corners rounded by GlideRoundRectTransform. The parameter w
     * is passed as the placeholder resource and h as the error resource, so both must be drawable
     * IDs, not sizes.
     */
    @Override
    public void displayRoundedResource(int resId, int w, int h, ImageView imageView, int roundRadius) {
        RequestOptions options = new RequestOptions().placeholder(w).dontAnimate().error(h)
                .transform(new GlideRoundRectTransform(imageView.getContext(), roundRadius));
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }


    /**
     * Glide accepts clearMemory only on the main thread, so the call runs only when the current
     * looper is the main looper. From any other thread the method returns without clearing
     * anything.
     */
    @Override
    public void clearMemoryCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                //清理内存缓存;
                Glide.get(context.getApplicationContext()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a URL through GlideRoundRectTFCenterCrop with the given radius, and sets no
     * placeholder or error drawable.
     */
    @Override
    public void displayRoundedCenterCrop(String url, final ImageView imageView, int radius) {
        RequestOptions options = new RequestOptions().dontAnimate().transform(new GlideRoundRectTFCenterCrop(imageView.getContext(), radius));
        Glide.with(imageView.getContext()).load(GlideImageLoader.toGlideUrl(url)).apply(options).into(imageView);
    }

    /**
     * Same as displayRoundedCenterCrop, plus a placeholder and an error drawable.
     */
    @Override
    public void displayRoundedCenterCropWithError(String url, int placeholderId, int errorId, final ImageView imageView,
                                                  int radius) {
        RequestOptions options = new RequestOptions().dontAnimate().error(errorId).placeholder(placeholderId).transform(new GlideRoundRectTFCenterCrop(imageView.getContext(), radius));
        Glide.with(imageView.getContext()).load(GlideImageLoader.toGlideUrl(url)).apply(options).into(imageView);
    }

    @Override
    public void loadWithListener(String url, ImageView imageView, final LoadListener listener) {
        // onStart runs on the calling thread before the request is even built.
        listener.onStart();
        Glide.with(imageView.getContext()).asBitmap().load(toGlideUrl(url)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                listener.onError(e);
                // Returning true tells Glide the listener has handled the failure, so Glide does
                // not put an error drawable on imageView. The exception may be null, as the
                // @Nullable parameter allows.
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess(resource);
                // Returning true also stops Glide from setting the bitmap on imageView, so the
                // LoadListener must show it itself.
                return true;
            }
        }).into(imageView);
    }


    /**
     * Measures Glide's default photo cache folder with CacheUtils and formats the byte count as
     * display text. Any exception gives an empty string.
     */
    @Override
    public String getCacheSizeText(Context context) {
        try {
            //获取image  file
            File file = Glide.getPhotoCacheDir(context.getApplicationContext());
            long cacheSize = CacheUtils.getFolderSize(file);
            //文案显示~多大
            return CacheUtils.formatSize(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * URL load through GlideRoundRectTFCenterCrop with a placeholder but no error drawable.
     */
    @Override
    public void displayRoundedCenterCropWithPlaceholder(String url, int placeholderId,
                                                        final ImageView imageView,
                                                        int radius) {
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(placeholderId).transform(new GlideRoundRectTFCenterCrop(imageView.getContext(), radius));
        Glide.with(imageView.getContext()).load(GlideImageLoader.toGlideUrl(url)).apply(options).into(imageView);
    }


    /**
     * Resource counterpart of displayRoundedCenterCropWithPlaceholder.
     */
    @Override
    public void displayRoundedCenterCropResource(int resId, int placeholderId, final ImageView imageView, int radius) {
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(placeholderId).transform(new GlideRoundRectTFCenterCrop(imageView.getContext(), radius));
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    /**
     * Decodes the URL as a Bitmap center-cropped to whatever size the given target reports, and
     * hands the result to that target rather than to an ImageView.
     */
    @Override
    public void loadBitmapInto(Context context, String url, Target<Bitmap> target) {
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(context).asBitmap().load(toGlideUrl(url)).apply(options).into(target);
    }

    /**
     * URL version of displayGifFile: a remote GIF with a placeholder and an error drawable, ALL
     * disk caching, and the same rule that only a positive loop count is applied.
     */
    @Override
    public void displayGifUrlWithLoops(String url, int placeholderId, int errorId, final ImageView imageView,
                                       final int repeatCount) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId).diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestListener<GifDrawable> listener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Same handling as in displayGifFile: the failure is passed on to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (null != resource && resource instanceof GifDrawable && 0 < repeatCount) {
                    (resource).setLoopCount(repeatCount);
                }
                //下载完成继续往下分发
                return false;
            }
        };
        Glide.with(imageView.getContext()).asGif().load(GlideImageLoader.toGlideUrl(url)).apply(options).listener(listener).into(imageView);
    }

    /**
     * Forwards a ComponentCallbacks2 trim level to Glide, which shrinks its memory cache and
     * bitmap pool to match.
     */
    @Override
    public void trimMemory2(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    /**
     * Takes the same measurement as getCacheSizeText but returns a raw byte count. It returns 0
     * when anything throws, so an error reads the same as an empty cache.
     */
    @Override
    public long getCacheSize(Context context) {
        try {
            File file = Glide.getPhotoCacheDir(context.getApplicationContext());
            return CacheUtils.getFolderSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Glide's clearDiskCache must not run on the main thread. On the main looper the work moves to
     * a new thread and the method returns at once, so the caller gets no signal of when clearing
     * ends. On any other thread the cache is cleared before the method returns.
     */
    @Override
    public void clearDiskCache2(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                //只能在子线程中
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context.getApplicationContext()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resource version of displayRoundedCenterCrop, with no placeholder or error drawable.
     */
    @Override
    public void displayRoundedResourceCenterCropOnly(int resId, final ImageView imageView, int radius) {
        RequestOptions options = new RequestOptions()
                .dontAnimate().transform(new GlideRoundRectTFCenterCrop(imageView.getContext(), radius));
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    /**
     * Rounded-corner URL load through GlideRoundRectTransform, with both a placeholder and an
     * error drawable.
     */
    @Override
    public void displayRoundedRectUrlWithError(String url, int placeholderId, int errorId, ImageView imageView, int roundRadius) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).dontAnimate().error(errorId).transform(new GlideRoundRectTransform(imageView.getContext(), roundRadius));
        Glide.with(imageView.getContext()).load(toGlideUrl(url)).apply(options).into(imageView);
    }


    /**
     * Resource counterpart of displayRoundedCenterCropWithError.
     */
    @Override
    public void displayRoundedCenterCropResourceWithError(int resId, int placeholderId, int errorId,
                                                          final ImageView imageView, int roundRadius) {
        RequestOptions options = new RequestOptions().dontAnimate().error(errorId).placeholder(placeholderId).transform(new GlideRoundRectTFCenterCrop(imageView.getContext(), roundRadius));
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    /**
     * Circle crop with a border of borderWidth and borderColor through GlideCircleTransform. As in
     * displayRoundedResource, w is the placeholder resource and h is the error resource.
     */
    @Override
    public void displayCircleUrlWithBorder(String url, int w, int h, ImageView imageView, float borderWidth, int borderColor) {
        RequestOptions options = new RequestOptions().placeholder(w).dontAnimate().error(h).transform(new GlideCircleTransform(imageView.getContext(), borderWidth, borderColor));
        Glide.with(imageView.getContext()).load(GlideImageLoader.toGlideUrl(url)).apply(options).into(imageView);
    }

    /**
     * Here w is the placeholder resource, and no error drawable is set.
     */
    @Override
    public void displayCircleResource(int resId, int w, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(w).dontAnimate()
                .transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }


    /**
     * Plain URL load with dontAnimate and no placeholder or error drawable.
     */
    @Override
    public void displayUrlNoAnimation(String url, ImageView imageView) {
        RequestBuilder<Drawable> requestBuilder =
                Glide.with(imageView.getContext()).load(toGlideUrl(url)).dontAnimate();
        requestBuilder.into(imageView);
    }


    /**
     * The memory cache is skipped and only source data is kept on disk, so each display decodes
     * the GIF again from the cached bytes. Repeated views avoid the network but not the decode.
     */
    @Override
    public void displayGifFromUrlDataCache(String url, int placeholderId, int errorId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderId)
                .error(errorId)
                .skipMemoryCache(true) //跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA);//只缓存原来分辨率的图片
        Glide.with(imageView.getContext()).asGif().load(toGlideUrl(url)).apply(options).into(imageView);
    }

    /**
     * thumbnail(float) starts a second request for the same URL scaled by thumbnailSize, shown
     * until the full image arrives. For example, 0.25 on a 400 by 400 view loads a 100 by 100
     * preview. Glide accepts values from 0 to 1.
     */
    @Override
    public void displayUrlWithThumbnail(String url, ImageView imageView, float thumbnailSize) {
        Glide.with(imageView.getContext()).load(toGlideUrl(url)).thumbnail(thumbnailSize).into(imageView);
    }


    /**
     * URL load with a placeholder only, using Glide's defaults for caching and errors.
     */
    @Override
    public void displayUrlWithPlaceholder(String url, int placeholderId, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId);
        Glide.with(imageView.getContext()).load(toGlideUrl(url)).apply(options).into(imageView);
    }

    @Override
    public void displayRoundedRectResource(int resId, ImageView imageView, int roundRadius) {
        RequestOptions options = new RequestOptions().dontAnimate().transform(new GlideRoundRectTransform(imageView.getContext(), roundRadius));
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    @Override
    public void displayCircleUrlWithPlaceholder(String url, int placeholderId, int errorId, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).dontAnimate().error(errorId).transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext()).load(toGlideUrl(url)).apply(options).into(imageView);
    }

    /**
     * Resource counterpart of displayGifFromUrlDataCache, with the same placeholder, error and
     * cache options plus dontAnimate.
     */
    @Override
    public void displayGifFromResourceDataCache(int resId, int placeholderId, int errorId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderId)
                .error(errorId)
                .dontAnimate()
                .skipMemoryCache(true) //跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA);//只缓存原来分辨率的图片
        Glide.with(imageView.getContext()).asGif().load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    /**
     * Passes both border pairs to the five-argument GlideCircleTransform constructor, which
     * decides how customColor and customBorderSize are drawn.
     */
    @Override
    public void displayCircleUrlWithCustomBorder(String avatarUrl, int placeholderId, int errorId,
                                                 ImageView imageView,
                                                 float borderWidth, int borderColor, int customColor, int customBorderSize) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderId)
                .dontAnimate()
                .error(errorId)
                .transform(new GlideCircleTransform(imageView.getContext(), borderWidth, borderColor, customColor, customBorderSize));
        Glide.with(imageView.getContext()).load(toGlideUrl(avatarUrl)).apply(options).into(imageView);
    }

    /**
     * Resource load with a placeholder and an error drawable but no transformation.
     */
    @Override
    public void displayResourceWithError(int resId, int placeholderId, int errorId, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId);
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    @Override
    public void displayRoundedRectUrlWithPlaceholder(String url, int placeholderId, ImageView imageView, int roundRadius) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).dontAnimate().transform(new GlideRoundRectTransform(imageView.getContext(), roundRadius));
        Glide.with(imageView.getContext()).load(toGlideUrl(url)).apply(options).into(imageView);
    }

    @Override
    public void displayCircleResourceNoPlaceholder(int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .dontAnimate().transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }


    //同步加载不要用！！！
    @Override
    public Bitmap loadBitmapSync(Context context, String url, int reqWidth, int reqHeight) {
        // into(reqWidth, reqHeight).get() blocks the caller until the bitmap is decoded and
        // center-cropped to that size. Any failure, interruption or call from the main thread ends
        // in the catch block, and the method returns null.
        try {
            RequestOptions options = new RequestOptions().centerCrop();
            return Glide.with(context)
                    .asBitmap()
                    .load(toGlideUrl(url))
                    .apply(options)
                    .into(reqWidth, reqHeight).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resource version of displayRoundedRectUrlWithPlaceholder.
     */
    @Override
    public void displayRoundedRectResourceWithPlaceholder(int resId, int placeholderId,
                                                          final ImageView imageView,
                                                          int roundRadius) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).dontAnimate().transform(new GlideRoundRectTransform(imageView.getContext(), roundRadius));
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    @Override
    public void displayCircleUrl(String url, final ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext()).load(toGlideUrl(url)).apply(options).into(imageView);
    }

    @Override
    public void displayResourceWithPlaceholder(int resId, int placeholderId, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId);
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    /**
     * Resource GIF load with no placeholder. It skips the memory cache and keeps only source data
     * on disk.
     */
    @Override
    public void displayGifResource(int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .skipMemoryCache(true) //跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA);//只缓存原来分辨率的图片
        Glide.with(imageView.getContext()).asGif().load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    @Override
    public void displayCircleUrlWithPlaceholderOnly(String avatarUrl, int placeholderId, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).dontAnimate().transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext()).load(toGlideUrl(avatarUrl)).apply(options).into(imageView);
    }

    @Override
    public void displayUrlWithError(String url, int placeholderId, int errorId, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId);
        Glide.with(imageView.getContext()).load(toGlideUrl(url)).apply(options).into(imageView);
    }

    /**
     * Remote GIF with a placeholder but no error drawable. It uses the same memory-skipping,
     * source-only cache options as displayGifFromUrlDataCache.
     */
    @Override
    public void displayGifUrlWithPlaceholder(String gifUrl, int placeholderId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderId)
                .skipMemoryCache(true) //跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA);//只缓存原来分辨率的图片
        Glide.with(imageView.getContext()).asGif().load(toGlideUrl(gifUrl)).apply(options).into(imageView);
    }

    @Override
    public void displayCircleResourceWithError(int resId, int placeholderId, int errorId, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).dontAnimate().error(errorId).transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(options).into(imageView);
    }

    /**
     * Works like displayUrlWithError, except that the disk cache keeps only the fetched source
     * bytes and no resized copies.
     */
    @Override
    public void displayUrlWithErrorDataCache(String url, int placeholderId, int errorId,
                                             ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId).diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(imageView.getContext()).load(toGlideUrl(url)).apply(options).into(imageView);
    }

    @Override
    public void displayRoundedRectUrl(String url, ImageView imageView, int roundRadius) {
        RequestOptions options = new RequestOptions().dontAnimate().transform(new GlideRoundRectTransform(imageView.getContext(), roundRadius));
        Glide.with(imageView.getContext()).load(toGlideUrl(url)).apply(options).into(imageView);
    }


    @Override
    public void displayResource(int resId, ImageView imageView) {
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).into(imageView);
    }

    /**
     * URL counterpart of displayGifResource with the same options. The memory cache is skipped,
     * while source data is still written to the disk cache.
     */
    @Override
    public void displayGifUrlNoCache(String finalUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .skipMemoryCache(true) //跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA);//只缓存原来分辨率的图片
        Glide.with(imageView.getContext()).asGif().load(toGlideUrl(finalUrl)).apply(options).into(imageView);
    }
}
