/*
 * Stream counterpart of the buffer decoder. handles sniffs the header through Glide's helper,
 * borrowing from the array pool, and accepts the same two types. decode drains the stream into
 * memory and hands the bytes to the buffer decoder, so both paths give the same results and read
 * the same options.
 */
package xyz.lanrivo.glide.decoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import xyz.lanrivo.glide.framesequence.FrameSequence;

/**
 * Reads a stream whole and hands it to the buffer decoder.
 */
public class StreamDecoder implements ResourceDecoder<InputStream, FrameSequence> {

    private final List<ImageHeaderParser> parsers;
    private final ResourceDecoder<ByteBuffer, FrameSequence> byteBufferDecoder;
    private final ArrayPool arrayPool;

    public StreamDecoder(List<ImageHeaderParser> parsers,
            ResourceDecoder<ByteBuffer, FrameSequence> byteBufferDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        ImageType type = ImageHeaderParserUtils.getType(parsers, source, arrayPool);
        return type == ImageType.GIF || type == ImageType.ANIMATED_WEBP;
    }

    @Nullable
    @Override
    public Resource<FrameSequence> decode(@NonNull InputStream source, int width, int height,
            @NonNull Options options) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 16 KiB scratch array is borrowed from the pool. The pool may hand back a larger one,
        // and each read fills up to that length.
        byte[] buffer = arrayPool.get(16 * 1024, byte[].class);
        try {
            int n;
            // The whole image ends up in memory, once in the output stream and again in the array
            // that toByteArray copies out.
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The array goes back to the pool even when read throws, so a failing stream does not
            // keep it.
            arrayPool.put(buffer);
        }
        // width and height are passed through, but the buffer decoder ignores them and sizes by
        // the image itself.
        return byteBufferDecoder.decode(ByteBuffer.wrap(out.toByteArray()), width, height, options);
    }
}
