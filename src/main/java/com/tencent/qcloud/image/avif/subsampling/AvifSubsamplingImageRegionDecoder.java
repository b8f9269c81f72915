/*
 * Lets the subsampling-scale-image-view library draw regions of an AVIF or AVIS image. init loads
 * the bytes from the Uri, checks the format, creates a native decoder, steps it to its first image
 * and returns the full size. decodeRegion then renders a rectangle at a given sample size, and
 * recycle destroys the decoder. A fair read-write lock guards the shared decoder field. Region
 * decodes take the read lock and, from Lollipop on, may run side by side, while recycle takes the
 * write lock and waits for them to finish.
 */
package com.tencent.qcloud.image.avif.subsampling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;
import com.tencent.libqcloudavif.AvifDecoder;
import com.tencent.qcloud.image.avif.Avif;
import com.tencent.qcloud.image.avif.track.AvifTrack;
import com.tencent.qcloud.image.decoder.exception.CiPrepareException;
import com.tencent.qcloud.image.decoder.subsampling.SubsamplingUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Avif 解码 2 个注意点：
 * 1. 多线程安全问题
 * 2. 解码的时候，全局变量 avifDecoder 的赋值问题（null 判断，recycle 的时候置 null）
 */
public class AvifSubsamplingImageRegionDecoder implements ImageRegionDecoder {

  private AvifDecoder avifDecoder = null;
  private long bytesLength;
  /**
   * Fair mode grants the lock in arrival order, so a waiting recycle is not held off by a steady
   * stream of region decodes.
   */
  private final ReadWriteLock decoderLock = new ReentrantReadWriteLock(true);

  private Lock getDecodeLock() {
    // Before API 21 region decodes take the exclusive lock and run one at a time. From 21 on they
    // share the read lock.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return decoderLock.writeLock();
    }
    return decoderLock.readLock();
  }

  @NonNull
  @Override
  public Bitmap decodeRegion(@NonNull Rect rect, int sampleSize) {
    Bitmap bitmap;
    // unlock calls getDecodeLock again. It gets the same lock both times because the SDK level
    // does not change at runtime.
    getDecodeLock().lock();
    try {
      // The field is checked under the lock because recycle nulls it under the write lock. A
      // decode that comes after recycle fails here instead of touching a destroyed decoder.
      if (avifDecoder == null) {
        throw new IllegalStateException("Cannot decode region after decoder has been recycled");
      }
      bitmap = Avif.decodeRegion(avifDecoder, bytesLength, rect.left, rect.top, rect.width(),
          rect.height(), sampleSize);
      if (bitmap == null) {
        throw new RuntimeException("avif image decoder returned null bitmap - image format may not be supported");
      }
    } finally {
      getDecodeLock().unlock();
    }
    return bitmap;
  }


  @NonNull
  @Override
  public Point init(Context context, @NonNull Uri uri) throws Exception {
    byte[] bytes = SubsamplingUtil.getBytes(context, uri);
    // The length is stored before the format check so that the error report below can use it.
    this.bytesLength = bytes.length;
    if (Avif.isAvif(bytes) || Avif.isAvis(bytes)) {
      avifDecoder = Avif.getAvifDecoder(bytes);
    } else {
      throw new RuntimeException("Non-avif format, please use the default decoder(SkiaImageRegionDecoder) or other decoder");
    }

    // A non-zero code from the first nextImage means the start failed. The code and the diagnostic
    // text (an empty string if the text is null) are reported with the current nanoTime as the
    // error value, and then a prepare exception is thrown.
    int resultCode = avifDecoder.nextImage();
    if (resultCode != 0) {
      String diagString = avifDecoder.getDiag();
      if (diagString == null) {
        diagString = "";
      }
      long error = System.nanoTime();
      AvifTrack.getInstance()
          .reportPrepareError(error, bytesLength, String.valueOf(resultCode), diagString);
      throw new CiPrepareException("AVIF", "START", resultCode, bytesLength);
    }
    return new Point(avifDecoder.getWidth(), avifDecoder.getHeight());
  }


  @Override
  public boolean isReady() {
    // True once init has assigned a decoder and until recycle clears it. The field is read without
    // taking the lock.
    return avifDecoder != null ;
  }

  @Override
  public void recycle() {
    decoderLock.writeLock().lock();
    try {
      // The null check makes every recycle call after the first do nothing.
      if (avifDecoder != null) {
        avifDecoder.reset();
        avifDecoder.destroy();
        avifDecoder = null;
      }
    } finally {
      decoderLock.writeLock().unlock();
    }
  }

}
