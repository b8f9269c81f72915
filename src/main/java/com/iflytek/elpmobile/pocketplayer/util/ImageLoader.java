/*
 * Loads images from URLs into ImageViews through one shared instance, keeping decoded bitmaps in
 * an in-memory map keyed by URL. displayImage serves a cached bitmap at once, or else tags the
 * view with the URL and hands a PhotosLoader to a two-thread pool. The pool thread downloads and
 * downsamples the image with getBitmap, then posts back to the main thread, which caches the
 * bitmap and sets it only if the view's tag still holds the same URL. Both decode paths size
 * images against the screen's pixel dimensions through calculateInSampleSize.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	
	private ImageLoader(Context context) {
		// The application context is kept, so the first caller's context fixes the one used for
		// screen sizes for the singleton's whole life.
		mContext = context.getApplicationContext();
		mExecutorService = Executors.newFixedThreadPool(2);
	}
	
	private Context mContext;
	public static final String FOLDER = Environment.getExternalStorageDirectory() 
			+ File.separator + "cache";
	/**
	 * Access-ordered (the true flag), so reads move an entry to the end; the synchronized wrapper
	 * lets pool threads and the main thread share it.
	 */
	private Map<String, Bitmap> mCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10,1.5f,true));
	/**
	 * Bound to the main looper so that cache writes and ImageView updates run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutorService;
    
    /**
     * Returns the largest power of two that keeps half the image at least the requested size on
     * both sides; for example a 3000x4000 (width x height) image against 1080x1920 gives halves
     * 1500x2000, so 2 passes and 4 fails, giving 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
		int height = options.outHeight;  
	    int width = options.outWidth;  
	    int inSampleSize = 1;  
	    if (height > reqHeight || width > reqWidth) {
	        int halfHeight = height / 2;
	        int halfWidth = width / 2;
	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both  
	        // height and width larger than the requested height and width.  
	        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth){
	            inSampleSize *= 2;  
	        }  
	    }  
		return inSampleSize;
	}

	/**
	 * Two-pass decode: the first pass reads only the bounds to pick inSampleSize, the second
	 * decodes the pixels; each pass opens its own stream because the first one has already been
	 * consumed.
	 */
	private Bitmap decodeStream(File file){  
        try {
        	BitmapFactory.Options opts = new BitmapFactory.Options();
        	opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(file),null,opts);
			opts.inSampleSize = calculateInSampleSize(opts,Utils.getScreenWidthPixels(mContext),Utils.getScreenHeightPixels(mContext));
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeStream(new FileInputStream(file),null,opts); 
		} catch (Throwable e) { 
			e.printStackTrace();
		} 
        return null;
    }
	
	private volatile static ImageLoader sLoader = null;
	public static ImageLoader getInstance(Context context){
		// Double-checked locking; the volatile field makes sure no thread sees a half-built
		// instance.
		if (sLoader == null) {
			synchronized(ImageLoader.class){
				if (sLoader == null) {
					sLoader = new ImageLoader(context);
				}
			} 
		} 
		return sLoader;
	}

	private void queuePhoto(String url,ImageView imageView){
        // The tag marks which URL the view wants most recently, so an older load finishing later
        // is not shown on a reused view.
        imageView.setTag(url);
		PhotosLoader photoToLoad = new PhotosLoader(url,imageView);
        mExecutorService.submit(photoToLoad);
	}
	
	private class PhotosLoader implements Runnable {
		
        private ImageView mImageView;
        private String mUrl;
        
        private PhotosLoader(String url,ImageView imageView) {
            mUrl = url;
            mImageView= imageView;
        }

        @Override
        public void run() {
        	final Bitmap bmp = getBitmap(mUrl);
        	// A failed download or decode leaves the view showing whatever it had before.
        	if (bmp == null) {
				return;
			}
        	mHandler.post(new Runnable() {
        		
				@Override
				public void run() {
					// Caching happens even when the tag no longer matches, so a later displayImage
					// for this URL is served from memory.
					mCache.put(mUrl, bmp);
					if (mUrl.equals(mImageView.getTag())) {
		            	mImageView.setImageBitmap(bmp);
					}
				}
			});
        }
    }
	
    private static final void save(Bitmap bitmap, File file) {
        // An existing file is never overwritten; the bitmap is written as a lossless PNG.
        if (file != null && !file.exists()) {
            FileOutputStream fos;
            try {
            	file.getParentFile().mkdirs();
            	file.createNewFile();
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public void cleanCache(){
    	mCache.clear();
    }
    
    /**
     * Must be called on the main thread, since a cache hit sets the bitmap directly.
     */
    public void displayImage(String url,ImageView imageView)
    {
    	Bitmap bitmap = mCache.get(url);
        if (bitmap != null) {
        	imageView.setImageBitmap(bitmap);
        }else{
        	queuePhoto(url,imageView);
        }
    }
    
    /**
     * Reads the whole response into memory first so the bytes can be decoded twice, once for
     * bounds and once sampled; any failure returns null, and the finally block closes the stream
     * and disconnects even after the early return.
     */
    public Bitmap getBitmap(String url){
    	Bitmap bitmap = null;  
    	HttpURLConnection conn = null;
    	InputStream inStrem = null;
        try {  
            URL u = new URL(url);  
            conn = (HttpURLConnection) u.openConnection();  
            // Both timeouts are in milliseconds.
            conn.setConnectTimeout(50000);  
            conn.setReadTimeout(50000);  
            conn.setInstanceFollowRedirects(true);  
            inStrem =new BufferedInputStream(conn.getInputStream());  
            byte[] data = ConvertUtils.inputStream2Bytes(inStrem);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            opts.inSampleSize = calculateInSampleSize(opts,Utils.getScreenWidthPixels(mContext),Utils.getScreenHeightPixels(mContext));
            opts.inJustDecodeBounds = false;
            // BitmapFactory returns null here if the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            return bitmap;  
        } catch (Exception e) {
            e.printStackTrace();  
        } finally {
            if (inStrem != null) {
                try {
                    inStrem.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
    
}
