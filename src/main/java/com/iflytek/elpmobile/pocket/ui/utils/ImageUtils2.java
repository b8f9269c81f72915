/*
 * Shows an image from a URL in an ImageView through Universal Image Loader, with resource
 * placeholders. A null or empty URL decodes the default resource straight into the view. Any other
 * URL starts the loader with a listener. The listener shows the loading resource when the load
 * starts, the failure resource when it fails and the loaded bitmap when it completes. The listener
 * holds the view weakly and skips any resource id of 0.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public final class ImageUtils2 {
    /**
     * Uses one resource for the default, loading and failure states.
     */
    public static void displayImage4(final ImageView imageView, String url, int defaultAndErrorId) {
        displayImageWithPlaceholders(imageView, url, defaultAndErrorId, defaultAndErrorId, defaultAndErrorId);
    }

    public static void displayImageWithPlaceholders(final ImageView imageView, String url, int defaultDrawableResId, int loadingDrawableResId, int failedDrawableResId) {
        // An OutOfMemoryError raised while decoding the default resource or starting the load is
        // caught and ignored here.
        try {
            if (TextUtils.isEmpty(url)) {
                imageView.setImageBitmap(ViewUtils2.decodeRawBitmap(imageView.getContext(), defaultDrawableResId));
            } else {
                ImageLoader.getInstance().displayImage(url, imageView, new PlaceholderLoadingListener(imageView, loadingDrawableResId, failedDrawableResId));
            }
        } catch (OutOfMemoryError e) {
        }
    }

    static private class PlaceholderLoadingListener implements ImageLoadingListener {
        /**
         * A weak reference, so a pending load does not keep the ImageView and its Context
         * reachable. Each callback checks for null in case the view has been collected.
         */
        private WeakReference<ImageView> imageRef;
        private int loadingResId;
        private int failResId;

        PlaceholderLoadingListener(ImageView imageView, int loadingResId, int failResId) {
            imageRef = new WeakReference<>(imageView);
            this.loadingResId = loadingResId;
            this.failResId = failResId;
        }

        @Override
        public void onLoadingStarted(String imageUrl, View view) {
            ImageView imageView = imageRef.get();
            // A resource id of 0 means no placeholder for this state, and the current image stays
            // as it is.
            if (imageView != null && loadingResId != 0) {
                imageView.setImageBitmap(ViewUtils2.decodeRawBitmap(imageView.getContext(), loadingResId));
            }
        }

        @Override
        public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
            ImageView imageView = imageRef.get();
            if (imageView != null && failResId != 0) {
                imageView.setImageBitmap(ViewUtils2.decodeRawBitmap(imageView.getContext(), failResId));
            }
        }

        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
            ImageView imageView = imageRef.get();
            // Sets the bitmap only if the view is still reachable and the loader supplied one.
            if (imageView != null && loadedImage != null) {
                imageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUrl, View view) {

        }
    }
}
