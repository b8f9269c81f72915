package com.iflytek.elpmobile.jni.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.util.Iterator;

/**
 * The frames of a GIF in order, each decoded when asked for; the GIF is played through once.
 */
public class GifImageIterator implements Iterator<GifImage> {

    private final StandardGifDecoder decoder;
    private int returned;

    GifImageIterator(StandardGifDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public boolean hasNext() {
        return returned < decoder.getFrameCount();
    }

    /**
     * The next frame, or null when there is none or it cannot be decoded.
     */
    @Override
    public GifImage next() {
        if (!hasNext()) {
            return null;
        }
        decoder.advance();
        int delay = decoder.getDelay(decoder.getCurrentFrameIndex());
        Bitmap frame = decoder.getNextFrame();
        returned++;
        // The decoder reuses its frame bitmap, so each frame handed out is a copy.
        return frame == null ? null : new GifImage(frame.copy(frame.getConfig(), false), delay);
    }
}
