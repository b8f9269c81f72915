package com.iflytek.elpmobile.study.room.home.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.elpmobile.study.room.home.image.listener.ImageLoadCallback;

/**
 * Argument order varies: some methods take the ImageView last, others place it before a size,
 * radius or filter; check each signature.
 */
public interface ImageLoader2 {
    public void loadImage(String url, ImageView imageView);

    /**
     * Loads url into imageView, showing placeholderId while loading and errorId if it fails.
     */
    public void loadImage(String url, int placeholderId, int errorId, ImageView imageView);

    /**
     * Loads the drawable resource resId, with the same placeholder and error images as loadImage.
     */
    public void loadLocalImage(int resId, int placeholderId, int errorId, ImageView imageView);

    public void loadImageInto(String url, ImageView imageView);

    public void loadImageWithPlaceholder(String url, int tagId, ImageView imageView);

    /**
     * The error resource comes after the ImageView here.
     */
    public void loadImageWithError(String url, int tagId, ImageView imageView,int idError);

    public void loadImageWithTag(String url, int tagId, ImageView imageView);

    public void loadImageWithCallback(String url, ImageView imageView, ImageLoadCallback colorCallback);

    public void loadImageWithRadius(String url, ImageView imageView, int radius);

    /**
     * Here the radius precedes the ImageView, unlike loadImageWithRadius.
     */
    public void loadResourceImage(int resId, int targetRadius, ImageView view);



    public void loadImageFaded(String url,int width, int height, ImageView imageView);

    public void loadCroppedImage(String url, int targetWidth, int targetHeight, ImageView view);
    public void loadSizedImage(String url, int targetWidth, int targetHeight, ImageView view);

    public void loadUrlImage(String url, ImageView imageView);

    public void loadResourceSized(int resId, int width, int height, ImageView imageView);
    public void loadResourceCropped(int resId, int width, int height, ImageView imageView);

    public void loadResourceFaded(int resId, int width, int height, ImageView imageView);


    /**
     * The only member that returns its result instead of writing into an ImageView.
     */
    public Bitmap createBitmap(Context context, String url, int svHeight, int am);

    public void loadResourceInto(int resId,  ImageView view);

    public void loadResourceWithPlaceholder(int resId,  ImageView view, int placeholderId);
    void loadResourceWithError(int resId, int modeId, ImageView mView, int idError);

    public void loadResourceSimple(int mCoverImg, ImageView mView);

    /**
     * The color filter comes as separate R, G and B ints, not one packed color.
     */
    public void loadBlurredImage(String coverImg, int layoutPos, int pos, ImageView mView,
                                 float radius, int colorFliterR, int colorFliterG, int colorFliterB);
    public void loadTintedImage(String coverImg, int layoutPos, int pos, ImageView mView);
    public void loadScaledImage(String coverImg, int layoutPos, int pos, ImageView mView, float radius, int colorFliterR);
    public void loadRoundedImage(String coverImg, ImageView mView, float radius);
    public void loadPlaceholderImage(String coverImg, int resId, ImageView mView);

    public void loadResourceOnly(int resId, ImageView iv);
    public void loadResourceOffset(int resId, int mCoverImg, ImageView mView);
}
