/*
 * Glide decoder for APNG data that arrives as an InputStream. It reads the whole stream into a
 * ByteBuffer and hands that to a ByteBufferApngSequenceDecoder, so the drawable and its loop-limit
 * handling come from that class.
 */
package com.iflytek.elpmobile.pocketplayer.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.ByteBufferUtil;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.io.StreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class StreamApngSequenceDecoder implements ResourceDecoder<InputStream, APNGDrawable> {

    public static final String TAG = "StreamApngSequenceDecoder";

    private final ByteBufferApngSequenceDecoder byteBufferApngSequenceDecoder;

    public StreamApngSequenceDecoder(@NonNull BitmapPool bitmapPool, @NonNull ArrayPool byteArrayPool) {
        // The bitmap pool is passed on to the delegate that does the actual decode.
        this.byteBufferApngSequenceDecoder = new ByteBufferApngSequenceDecoder(bitmapPool);
    }

    @Nullable
    @Override
    public Resource<APNGDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        // The full stream is buffered in memory because the delegate's loader rewinds to position
        // 0 on each read, which a one-pass stream cannot do.
        ByteBuffer byteBuffer = ByteBufferUtil.fromStream(source);
        return byteBufferApngSequenceDecoder.decode(byteBuffer, width, height, options);
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // Only checks the format. Returning true lets Glide choose this decoder for the stream.
        return APNGParser.isAPNG(new StreamReader(source));
    }
}
