/*
 * Glide decoder that turns a buffered APNG file into an APNGDrawable wrapped as a Glide resource.
 * Glide calls handles first, which sniffs the buffer with APNGParser; decode then builds the
 * drawable and copies any loop limit from the request options onto it.
 */
package com.iflytek.elpmobile.pocketplayer.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.io.ByteBufferReader;
import com.github.penfeizhou.animation.loader.ByteBufferLoader;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferApngSequenceDecoder implements ResourceDecoder<ByteBuffer, APNGDrawable> {

    public ByteBufferApngSequenceDecoder(@NonNull BitmapPool bitmapPool) {
    }

    @Nullable
    @Override
    public Resource<APNGDrawable> decode(@NonNull final ByteBuffer source, int width, int height, @NonNull Options options) throws IOException {
        // The loader rewinds the shared buffer on every read, so the drawable always decodes from
        // the first byte, wherever earlier reads left the position.
        ByteBufferLoader reader = new ByteBufferLoader() {
            @Override
            public ByteBuffer getByteBuffer() {
                ((Buffer) source).position(0);
                return source;
            }
        };
        APNGDrawable apngDrawable = new APNGDrawable(reader);

        // Only a positive limit is applied; an unset option (null), zero or a negative value
        // leaves the drawable's own looping unchanged.
        Integer loopLimit = options.get(APNGOptions.LOOP_LIMIT());
        if (loopLimit != null && loopLimit > 0) {
            apngDrawable.setLoopLimit(loopLimit);
        }

        // SimpleResource holds the drawable as it is and has no recycling step of its own.
        return new SimpleResource<>(apngDrawable);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
        return APNGParser.isAPNG(new ByteBufferReader(source));
    }
}
