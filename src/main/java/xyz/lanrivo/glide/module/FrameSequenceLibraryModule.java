/*
 * Registers decoders that turn InputStream and ByteBuffer sources into FrameSequence resources.
 * One ByteBufferDecoder is handed straight to the registry and also wrapped by the StreamDecoder.
 * Both decoders use the registry's image header parsers, and they draw on Glide's bitmap and array
 * pools.
 */
package xyz.lanrivo.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;
import java.nio.ByteBuffer;

import xyz.lanrivo.glide.decoder.ByteBufferDecoder;
import xyz.lanrivo.glide.decoder.StreamDecoder;
import xyz.lanrivo.glide.framesequence.FrameSequence;

@GlideModule
public final class FrameSequenceLibraryModule extends LibraryGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
            @NonNull Registry registry) {
        // This single instance decodes ByteBuffers directly and is also the stream decoder's
        // delegate.
        ByteBufferDecoder frameSequenceDecoder = new ByteBufferDecoder(
                registry.getImageHeaderParsers(), glide.getBitmapPool());

        /*
         * Registering under "prepend" gives these decoders priority over the ones
         * already registered for InputStream and ByteBuffer sources.
         */
        Class<InputStream> inputStreamClass = InputStream.class;
        // The prepend calls return the registry, which allows the two registrations to be chained.
        Class<FrameSequence> frameSequenceClass = FrameSequence.class;
        //noinspection unchecked
        registry
                .prepend(inputStreamClass, frameSequenceClass,
                        new StreamDecoder(registry.getImageHeaderParsers(), frameSequenceDecoder,
                                glide.getArrayPool()))
                // Decode ByteBuffers directly to FrameSequences
                .prepend(ByteBuffer.class, FrameSequence.class, frameSequenceDecoder);
    }
}
