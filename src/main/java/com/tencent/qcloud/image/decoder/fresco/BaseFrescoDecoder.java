/*
 * Base for still-image Fresco decoders. Subclasses turn the encoded stream into a bitmap
 * reference. decode then applies any requested bitmap transformation in place and wraps the bitmap
 * in a full-quality CloseableStaticBitmap that carries the encoded image's rotation angle and EXIF
 * orientation. The local reference is closed in a finally block: on success after the wrapper is
 * built, and on failure before the exception leaves.
 */
package com.tencent.qcloud.image.decoder.fresco;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.transformation.BitmapTransformation;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseFrescoDecoder implements ImageDecoder {

  private void maybeApplyTransformation(
      @Nullable BitmapTransformation bitmapTransformation, CloseableReference<Bitmap> bitmap) {
    if (bitmapTransformation == null) {
      return;
    }
    Bitmap sourceBitmap = bitmap.get();
    // A transformation that changes transparency needs the bitmap flagged as having alpha before
    // it draws, so that the new alpha values are kept.
    if (bitmapTransformation.modifiesTransparency()) {
      sourceBitmap.setHasAlpha(true);
    }
    bitmapTransformation.transform(sourceBitmap);
  }

  @Override
  public CloseableImage decode(
      EncodedImage encodedImage,
      int qualityInfo,
      QualityInfo defaultQualityInfo,
      ImageDecodeOptions options) {
    CloseableReference<Bitmap> bitmapReference =  null;
    try {
      try {
        // The IOException is wrapped as unchecked because ImageDecoder.decode declares no checked
        // exceptions.
        bitmapReference = decodeFromStream(encodedImage.getInputStream());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      maybeApplyTransformation(options.bitmapTransformation, bitmapReference);
      return new CloseableStaticBitmap(
          bitmapReference,
          ImmutableQualityInfo.FULL_QUALITY,
          encodedImage.getRotationAngle(),
          encodedImage.getExifOrientation()
      );
    } finally {
      if (bitmapReference != null) {
        // Closing here on success is valid because CloseableStaticBitmap keeps its own clone of
        // the reference.
        bitmapReference.close();
      }
    }
  }

  /**
   * Implementations return an open reference, and decode takes ownership of it.
   */
  protected abstract CloseableReference<Bitmap> decodeFromStream(
      InputStream encodeImageData) throws IOException;
}
