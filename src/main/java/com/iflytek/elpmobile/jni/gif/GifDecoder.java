/*
 * Parses GIF bytes with Glide's GifHeaderParser, keeps the header for frame count and size, and
 * returns a GifImageIterator that decodes frames with a StandardGifDecoder over the same bytes.
 * Bitmaps and work arrays come from one shared provider that allocates fresh ones each time and
 * pools nothing.
 */
package com.iflytek.elpmobile.jni.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.nio.ByteBuffer;

/**
 * Decodes a GIF held in memory, frame by frame.
 */
public class GifDecoder {

    /**
     * Holds no state, so one instance serves every decoder.
     */
    private static final com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider PROVIDER =
            new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
                @NonNull
                @Override
                public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
                    return Bitmap.createBitmap(width, height, config);
                }

                @Override
                public void release(@NonNull Bitmap bitmap) {
                    // Bitmaps the decoder hands back are recycled at once.
                    bitmap.recycle();
                }

                @NonNull
                @Override
                public byte[] obtainByteArray(int size) {
                    return new byte[size];
                }

                // Arrays are left for the garbage collector.
                @Override
                public void release(@NonNull byte[] bytes) {
                }

                @NonNull
                @Override
                public int[] obtainIntArray(int size) {
                    return new int[size];
                }

                @Override
                public void release(@NonNull int[] array) {
                }
            };

    /**
     * Set only after a successful parse, so a failed load keeps the previous header.
     */
    private GifHeader header;

    /**
     * Throws IllegalArgumentException when the bytes are not a GIF with at least one frame.
     */
    public GifImageIterator loadUsingIterator(byte[] bytes) {
        GifHeader parsed = new GifHeaderParser().setData(bytes).parseHeader();
        // Both a parse error status and a header with no frames are rejected.
        if (parsed.getStatus() != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK || parsed.getNumFrames() <= 0) {
            throw new IllegalArgumentException("not a GIF");
        }
        header = parsed;
        // ByteBuffer.wrap shares the caller's array, so the bytes must not change while frames are
        // being read.
        return new GifImageIterator(new StandardGifDecoder(PROVIDER, parsed, ByteBuffer.wrap(bytes)));
    }

    /**
     * Number of frames of the GIF loaded last; 0 before one is loaded.
     */
    public int frameNum() {
        return header == null ? 0 : header.getNumFrames();
    }

    public int width() {
        return header == null ? 0 : header.getWidth();
    }

    public int height() {
        return header == null ? 0 : header.getHeight();
    }
}
