/*
 * Wraps an AVIF image sequence as a Fresco animated image. The constructor reads the whole stream
 * into memory, keeps its byte length and builds one native decoder from it, and every accessor
 * then queries that decoder. Frame decoding, the per-frame duration loop and dispose all
 * synchronize on one lock, so the shared decoder is never decoded and destroyed at the same time.
 * The dimension and count getters read it without the lock. After dispose the decoder is
 * destroyed, so no other method may be called.
 */
package com.tencent.qcloud.image.avif.fresco;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.tencent.libqcloudavif.AvifDecoder;
import com.tencent.libqcloudavif.AvifImage;
import com.tencent.qcloud.image.avif.Avif;
import com.tencent.qcloud.image.decoder.utils.ResourcesUtil;

import java.io.IOException;
import java.io.InputStream;

public class AvisImage implements AnimatedImage {
  private final AvifDecoder mAvifDecoder;
  /**
   * Total size of the encoded input, passed with the decoder to every frame decode.
   */
  private final long mBytesLength;

  private final Object mLock = new Object();

  public AvisImage(InputStream inputStream) {
    byte[] avifData = new byte[0];
    try {
      avifData = ResourcesUtil.inputStreamToBytes(inputStream);
    } catch (IOException e) {
      // A read failure surfaces as an unchecked exception, so a broken stream never yields a
      // half-built image.
      throw new RuntimeException("Failed to read AVIF data", e);
    }
    mBytesLength = avifData.length;
    mAvifDecoder = Avif.getAvifDecoder(avifData);
  }

  @Override
  public void dispose() {
    synchronized (mLock) {
      // Reset and destroy both run under the lock, so no frame decode can reach the decoder
      // between the two calls.
      mAvifDecoder.reset();
      mAvifDecoder.destroy();
    }
  }

  @Override
  public int getDuration() {
    return (int) mAvifDecoder.getImageDuration();
  }

  @Override
  public int getFrameCount() {
    return mAvifDecoder.getImageCount();
  }

  @Override
  public int[] getFrameDurations() {
    synchronized (mLock) {
      // The lock keeps dispose from destroying the decoder partway through the loop. Each native
      // duration is a long narrowed to int.
      int[] rst = new int[getFrameCount()];
      for (int i = 0; i < getFrameCount(); i++) {
        rst[i] = (int) mAvifDecoder.getNthImageDuration(i);
      }
      return rst;
    }
  }

  @Override
  public AnimatedDrawableFrameInfo getFrameInfo(int i) {
    // Every frame is reported as covering the full canvas at offset 0,0, blended onto the previous
    // frame and never cleared, so the compositor draws each decoded frame whole over the last one.
    return new AnimatedDrawableFrameInfo(i, 0, 0, mAvifDecoder.getWidth(),
            mAvifDecoder.getHeight(), AnimatedDrawableFrameInfo.BlendOperation.BLEND_WITH_PREVIOUS,
            AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_DO_NOT);
  }

  @Override
  public int getHeight() {
    return mAvifDecoder.getHeight();
  }

  @Override
  public int getWidth() {
    return mAvifDecoder.getWidth();
  }

  @Override
  public AvisFrame getFrame(int i) {
    synchronized (mLock) {
      // Frame i is decoded anew from the shared decoder on each call, and the lock serializes
      // these calls.
      AvifImage avifImage = Avif.animationDecodeFrame(mAvifDecoder, mBytesLength, i);
      return new AvisFrame(avifImage);
    }
  }

  @Override
  public boolean doesRenderSupportScaling() {
    return false;
  }

  @Override
  public int getLoopCount() {
    return 0;
  }

  @Override
  public int getSizeInBytes() {
    return 0;
  }


}
