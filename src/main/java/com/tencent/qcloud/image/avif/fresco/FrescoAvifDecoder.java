/*
 * Decodes a still AVIF image for Fresco. The whole stream is buffered and a native decoder reports
 * the image size. A transparent ARGB_8888 bitmap of that size is taken from Fresco's bitmap
 * factory and the decoder fills it. The decoder is destroyed before the bitmap reference goes back
 * to the base class.
 */
package com.tencent.qcloud.image.avif.fresco;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.libqcloudavif.AvifDecoder;
import com.tencent.qcloud.image.avif.Avif;
import com.tencent.qcloud.image.decoder.fresco.BaseFrescoDecoder;
import com.tencent.qcloud.image.decoder.utils.ResourcesUtil;

import java.io.IOException;
import java.io.InputStream;

public class FrescoAvifDecoder extends BaseFrescoDecoder {

  @Override
  protected CloseableReference<Bitmap> decodeFromStream(InputStream encodedImageData)
      throws IOException {
    Preconditions.checkNotNull(encodedImageData);

    byte[] avifData = ResourcesUtil.inputStreamToBytes(encodedImageData);
    AvifDecoder decoder = Avif.getAvifDecoder(avifData);

    int width = decoder.getWidth();
    int height = decoder.getHeight();
    CloseableReference<Bitmap> bitmap =
        Fresco.getImagePipelineFactory()
            .getPlatformBitmapFactory()
            .createBitmapInternal(width, height, Bitmap.Config.ARGB_8888);
    // Pixels the decoder does not write stay transparent. setHasAlpha exists only from API 12,
    // hence the version check.
    bitmap.get().eraseColor(Color.TRANSPARENT);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
      bitmap.get().setHasAlpha(true);
    }

    // The decoder is passed together with the raw buffer length, and the last argument is left
    // null.
    Avif.decode(decoder, width, avifData.length, bitmap.get(), null);

    // The decoder is destroyed only after the bitmap holds the pixels. Ownership of the returned
    // reference passes to the caller.
    decoder.destroy();

    return bitmap;
  }
}
