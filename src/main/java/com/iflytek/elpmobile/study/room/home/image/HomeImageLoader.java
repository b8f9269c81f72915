/*
 * Implements ImageLoader2 for the study-room home in two ways. Some methods build Glide requests
 * directly, converting each URL with GlideImageLoader.toGlideUrl and loading through the view's
 * context. The rest forward to one shared GlideImageLoader, reordering arguments to fit its
 * signatures. Several names map onto the same call: loadImageInto, loadUrlImage and
 * loadTintedImage all reach loadImage. Size overrides come from one helper, and the blurred and
 * scaled variants set a multiply colour filter on the view after starting the load.
 */
package com.iflytek.elpmobile.study.room.home.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.iflytek.app.zxcorelib.imageloader.loader.GlideImageLoader;
import com.iflytek.elpmobile.study.room.home.image.listener.ImageLoadCallback;

/**
 * The study-room home's image loader on the app's Glide loader. Where a call names one id before
 * the ImageView and one after, the first is the placeholder and the second the error image.
 * layoutPos and pos name the caller's slot and do not change the image.
 */
public class HomeImageLoader implements ImageLoader2 {

    /**
     * One app loader per HomeImageLoader instance, shared by every delegating method.
     */
    private final GlideImageLoader appLoader = new GlideImageLoader();

    /**
     * Builds a fresh RequestOptions on each call that forces the decoded size to width by height
     * pixels instead of the view's size; callers chain centerCrop onto it where they want
     * cropping.
     */
    private static RequestOptions sized(int width, int height) {
        return new RequestOptions().override(width, height);
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        // Glide.with on the view's context ties the request to the lifecycle Glide finds for that
        // context, and a later load into the same view replaces this one.
        Glide.with(imageView.getContext()).load(GlideImageLoader.toGlideUrl(url)).into(imageView);
    }

    @Override
    public void loadImageInto(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    @Override
    public void loadImageWithPlaceholder(String url, int tagId, ImageView imageView) {
        // tagId is handed over as the placeholder id, shown until the URL loads.
        appLoader.displayUrlWithPlaceholder(url, tagId, imageView);
    }

    @Override
    public void loadImageWithError(String url, int tagId, ImageView imageView, int idError) {
        // The app loader takes the error id before the view, so idError moves ahead of imageView
        // here.
        appLoader.displayUrlWithError(url, tagId, idError, imageView);
    }

    @Override
    public void loadImageWithTag(String url, int tagId, ImageView imageView) {
        // Identical to loadImageWithPlaceholder: tagId serves only as the placeholder.
        appLoader.displayUrlWithPlaceholder(url, tagId, imageView);
    }

    @Override
    public void loadImageWithCallback(String url, ImageView imageView, final ImageLoadCallback colorCallback) {
        // onStart runs synchronously before the request is built, so it comes before onError or
        // onSuccess, which Glide calls later from the listener.
        colorCallback.onStart();
        Glide.with(imageView.getContext()).asBitmap().load(GlideImageLoader.toGlideUrl(url))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        colorCallback.onError(e);
                        // Returning false lets Glide carry on as usual, so the view still gets its
                        // normal failure handling and, below, the bitmap, alongside the callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        colorCallback.onSuccess(resource);
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void loadImageWithRadius(String url, ImageView imageView, int radius) {
        appLoader.displayRoundedRectUrl(url, imageView, radius);
    }

    @Override
    public void loadResourceImage(int resId, int targetRadius, ImageView view) {
        // Argument order differs here: the app loader takes the view before the radius.
        appLoader.displayRoundedRectResource(resId, view, targetRadius);
    }

    @Override
    public void loadImageFaded(String url, int width, int height, ImageView imageView) {
        // The override fixes the decoded size, and withCrossFade blends the new image over
        // whatever the view showed before.
        Glide.with(imageView.getContext()).load(GlideImageLoader.toGlideUrl(url)).apply(sized(width, height))
                .transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadCroppedImage(String url, int targetWidth, int targetHeight, ImageView view) {
        // centerCrop scales the image to cover the whole width by height box and trims the
        // overflow. For example, a 400×200 image loaded into 100×100 is scaled to 200×100, and its
        // middle 100×100 is kept.
        Glide.with(view.getContext()).load(GlideImageLoader.toGlideUrl(url)).apply(sized(targetWidth, targetHeight).centerCrop()).into(view);
    }

    @Override
    public void loadSizedImage(String url, int targetWidth, int targetHeight, ImageView view) {
        Glide.with(view.getContext()).load(GlideImageLoader.toGlideUrl(url)).apply(sized(targetWidth, targetHeight)).into(view);
    }

    @Override
    public void loadUrlImage(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    @Override
    public void loadResourceSized(int resId, int width, int height, ImageView imageView) {
        // Boxing resId as an Integer makes Glide treat it as a resource id model; the size
        // override then applies as it does for URLs.
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(sized(width, height)).into(imageView);
    }

    @Override
    public void loadResourceCropped(int resId, int width, int height, ImageView imageView) {
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(sized(width, height).centerCrop()).into(imageView);
    }

    @Override
    public void loadResourceFaded(int resId, int width, int height, ImageView imageView) {
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).apply(sized(width, height))
                .transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * Blocks until the bitmap is ready, so it must not run on the main thread; am is the width.
     */
    @Override
    public Bitmap createBitmap(Context context, String url, int svHeight, int am) {
        // The interface passes height before width, while the app loader takes width first, so am
        // and svHeight swap places.
        return appLoader.loadBitmapSync(context, url, am, svHeight);
    }

    @Override
    public void loadResourceInto(int resId, ImageView view) {
        appLoader.displayResource(resId, view);
    }

    @Override
    public void loadResourceWithPlaceholder(int resId, ImageView view, int placeholderId) {
        appLoader.displayResourceWithPlaceholder(resId, placeholderId, view);
    }

    @Override
    public void loadResourceWithError(int resId, int modeId, ImageView mView, int idError) {
        // modeId is the placeholder and idError the error image; both go to the app loader in that
        // order, before the view.
        appLoader.displayResourceWithError(resId, modeId, idError, mView);
    }

    @Override
    public void loadResourceSimple(int mCoverImg, ImageView mView) {
        appLoader.displayResource(mCoverImg, mView);
    }

    /**
     * The app's loader has no blur; the cover is shown with rounded corners of radius, under the
     * colour filter.
     */
    @Override
    public void loadBlurredImage(String coverImg, int layoutPos, int pos, ImageView mView,
                                 float radius, int colorFliterR, int colorFliterG, int colorFliterB) {
        // The cast drops any fraction of radius, so 12.7 becomes 12.
        appLoader.displayRoundedRectUrl(coverImg, mView, (int) radius);
        // Color.rgb gives an opaque colour, and MULTIPLY scales each channel by it; for example,
        // rgb(128, 128, 128) roughly halves every channel. The filter stays on the view for any
        // later image until it is cleared.
        mView.setColorFilter(Color.rgb(colorFliterR, colorFliterG, colorFliterB), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void loadTintedImage(String coverImg, int layoutPos, int pos, ImageView mView) {
        loadImage(coverImg, mView);
    }

    @Override
    public void loadScaledImage(String coverImg, int layoutPos, int pos, ImageView mView, float radius, int colorFliterR) {
        // Here colorFliterR is applied as a whole colour int rather than a red channel, and
        // centre-cropping replaces the plain rounded rectangle.
        appLoader.displayRoundedCenterCrop(coverImg, mView, (int) radius);
        mView.setColorFilter(colorFliterR, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void loadRoundedImage(String coverImg, ImageView mView, float radius) {
        appLoader.displayRoundedRectUrl(coverImg, mView, (int) radius);
    }

    @Override
    public void loadPlaceholderImage(String coverImg, int resId, ImageView mView) {
        appLoader.displayUrlWithPlaceholder(coverImg, resId, mView);
    }

    @Override
    public void loadResourceOnly(int resId, ImageView iv) {
        appLoader.displayResource(resId, iv);
    }

    @Override
    public void loadResourceOffset(int resId, int mCoverImg, ImageView mView) {
        // mCoverImg goes to the app loader as the placeholder for resId.
        appLoader.displayResourceWithPlaceholder(resId, mCoverImg, mView);
    }
}
