/*
 * Turns an encoded animated image into a Fresco CloseableImage. Subclasses supply getAnimatedImage
 * to parse the stream, and decode passes its result, with the pipeline's bitmap config, to
 * getCloseableImage. Depending on the decode options, the result is either a static bitmap of one
 * preview frame or a CloseableAnimatedImage. The animated result may carry a preview bitmap and
 * all frames rendered in advance. Rendering goes through Fresco's AnimatedImageCompositor, fed by
 * backends from one shared provider, and each bitmap comes from Fresco's platform bitmap factory
 * cleared to transparent.
 */
package com.tencent.qcloud.image.decoder.fresco;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;

import androidx.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableBackend;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl;
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendProvider;
import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;
import com.facebook.imagepipeline.animated.util.AnimatedDrawableUtil;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFrescoAnimatedDecoder implements ImageDecoder {

  //   是否将 frame 转换到 LoadingDrawable 的尺寸上，若设为 false，返回原始 frame
  private final boolean mDownscaleFrameToDrawableDimensions = true;

  /**
   * One provider serves both the preview path and the all-frames path, so both render with the
   * same backend settings, including the downscale flag.
   */
  private final AnimatedDrawableBackendProvider mAnimatedDrawableBackendProvider =
      new AnimatedDrawableBackendProvider() {

        @Override
        public AnimatedDrawableBackend get(AnimatedImageResult imageResult, Rect bounds) {
          // AnimatedDrawableBackendImpl 的第一个参数是一个 AnimatedDrawableUtil 对象
          return new AnimatedDrawableBackendImpl(
              new AnimatedDrawableUtil(),
              imageResult,
              bounds,
              mDownscaleFrameToDrawableDimensions);
        }
      };

  @SuppressLint("NewApi")
  private CloseableReference<Bitmap> createBitmap(
      int width, int height, Bitmap.Config bitmapConfig) {
    CloseableReference<Bitmap> bitmap =
        Fresco.getImagePipelineFactory()
            .getPlatformBitmapFactory()
            .createBitmapInternal(width, height, bitmapConfig);
    bitmap.get().eraseColor(Color.TRANSPARENT);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
      bitmap.get().setHasAlpha(true);
    }
    return bitmap;
  }

  private CloseableReference<Bitmap> createPreviewBitmap(
      AnimatedImage previewImage, Bitmap.Config bitmapConfig, int frameForPreview) {
    CloseableReference<Bitmap> bitmap =
        createBitmap(previewImage.getWidth(), previewImage.getHeight(), bitmapConfig);
    // The callback caches nothing and ignores intermediate results, so the compositor gets no
    // stored earlier frames to build the preview frame on.
    new AnimatedImageCompositor(
        mAnimatedDrawableBackendProvider
            .get(AnimatedImageResult.forAnimatedImage(previewImage),
                null),
        new AnimatedImageCompositor.Callback() {
          @Override
          public void onIntermediateResult(int frameNumber, Bitmap bitmap) {

          }

          @Nullable
          @Override
          public CloseableReference<Bitmap> getCachedBitmap(int frameNumber) {
            return null;
          }
        })
        .renderFrame(frameForPreview, bitmap.get());
    return bitmap;
  }

  private List<CloseableReference<Bitmap>> decodeAllFrames(
      AnimatedImage animatedImage, Bitmap.Config bitmapConfig) {
    final AnimatedDrawableBackend mAnimatedDrawableBackend =
        mAnimatedDrawableBackendProvider
            .get(AnimatedImageResult.forAnimatedImage(animatedImage),
                null);
    // The capacity is only a hint. The list starts empty and is filled in frame order.
    List<CloseableReference<Bitmap>> bitmaps = new ArrayList<>(mAnimatedDrawableBackend.getFrameCount());
    AnimatedImageCompositor mAnimatedImageCompositor =
        new AnimatedImageCompositor(
            mAnimatedDrawableBackend,
            new AnimatedImageCompositor.Callback() {
              @Override
              public void onIntermediateResult(int frameNumber, Bitmap bitmap) {
              }

              public CloseableReference<Bitmap> getCachedBitmap(int frameNumber) {
                // Frames are rendered in ascending order, so an earlier frame the compositor asks
                // for is already in the list. A clone is handed out so that the compositor closing
                // its copy does not free the stored frame.
                return CloseableReference.cloneOrNull(bitmaps.get(frameNumber));
              }
            });

    for (int i = 0; i < mAnimatedDrawableBackend.getFrameCount(); i++) {
      CloseableReference<Bitmap> bitmap =
          createBitmap(
              mAnimatedDrawableBackend.getWidth(), mAnimatedDrawableBackend.getHeight(), bitmapConfig);
      // Each frame gets its own full-size bitmap. For example, 10 frames at 200×100 in ARGB_8888
      // take 10×200×100×4 = 800,000 bytes.
      mAnimatedImageCompositor.renderFrame(i, bitmap.get());
      bitmaps.add(bitmap);
    }
    return bitmaps;
  }


  /*
   * 获取到的结果为 CloseableImage
   */
  private CloseableImage getCloseableImage(
      ImageDecodeOptions options,
      AnimatedImage animatedImage,
      Bitmap.Config bitmapConfig
  ) {
    List<CloseableReference<Bitmap>> bitmaps = null;
    CloseableReference<Bitmap> previewBitmap = null;
    try {
      // The preview is frame 0 by default. With useLastFrameForPreview and 10 frames,
      // frameForPreview is 9.
      int frameForPreview = 0;
      if (options.useLastFrameForPreview) {
        frameForPreview = animatedImage.getFrameCount() - 1;
      }
      // forceStaticImage overrides every other option. Only the preview frame is rendered, and it
      // is returned as a still bitmap.
      if (options.forceStaticImage) {
        return new CloseableStaticBitmap(
            createPreviewBitmap(animatedImage, bitmapConfig, frameForPreview),
            ImmutableQualityInfo.FULL_QUALITY, 0);
      }
      if (options.decodeAllFrames) {
        bitmaps = decodeAllFrames(animatedImage, bitmapConfig);
        // When all frames are decoded, the preview is a clone of the frame already rendered, so it
        // is not rendered a second time.
        previewBitmap = CloseableReference.cloneOrNull(bitmaps.get(frameForPreview));
      }
      // A separate preview render happens only when decodeAllFrames did not already supply one.
      if (options.decodePreviewFrame && previewBitmap == null) {
        previewBitmap = createPreviewBitmap(animatedImage, bitmapConfig, frameForPreview);
      }
      AnimatedImageResult result =
          AnimatedImageResult.newBuilder(animatedImage)
              .setPreviewBitmap(previewBitmap)
              .setFrameForPreview(frameForPreview)
              .setDecodedFrames(bitmaps)
              .setBitmapTransformation(options.bitmapTransformation)
              .build();
      return new CloseableAnimatedImage(result);
    } finally {
      // Both locals are closed whether the build succeeds or throws. Closing the list closes every
      // frame reference in it.
      CloseableReference.closeSafely(previewBitmap);
      CloseableReference.closeSafely(bitmaps);
    }
  }

  @Override
  public CloseableImage decode(
      EncodedImage encodedImage,
      int qualityInfo,
      QualityInfo defaultQualityInfo,
      ImageDecodeOptions options) {
    // The bitmap config comes from the global pipeline config, not from the decode options.
    return getCloseableImage(
        options,
        getAnimatedImage(encodedImage.getInputStream()),
        Fresco.getImagePipeline().getConfig().getBitmapConfig());
  }

  protected abstract AnimatedImage getAnimatedImage(InputStream inputStream);
}
