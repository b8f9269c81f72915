/*
 * Glide calls handles to test the data's header and then calls decode, which first tries to read
 * the whole buffer as a Movie. A Movie with a positive size gets a pooled ARGB_8888 bitmap of that
 * size, and FrameSequence renders each frame into it. Anything else falls back to a single
 * BitmapFactory frame. Request options decide whether the result animates and whether it loops a
 * fixed number of times.
 */
package xyz.lanrivo.glide.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import xyz.lanrivo.glide.framesequence.FrameSequence;
import xyz.lanrivo.glide.framesequence.FrameSequenceOptions;

/**
 * Decodes GIF and animated WebP data into a {@link FrameSequence}. A GIF plays its frames; other
 * data the platform decodes shows as one still frame.
 */
public class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, FrameSequence> {

    private final List<ImageHeaderParser> parsers;
    private final BitmapPool bitmapPool;

    public ByteBufferDecoder(List<ImageHeaderParser> parsers, BitmapPool bitmapPool) {
        this.parsers = parsers;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
        ImageType type = ImageHeaderParserUtils.getType(parsers, source);
        return type == ImageType.GIF || type == ImageType.ANIMATED_WEBP;
    }

    @Nullable
    @Override
    public Resource<FrameSequence> decode(@NonNull ByteBuffer source, int width, int height,
            @NonNull Options options) throws IOException {
        // duplicate shares the bytes but keeps its own position, so rewinding and reading here
        // leave the caller's buffer where it was, even if the caller had already read past the
        // start.
        ByteBuffer data = source.duplicate();
        data.position(0);
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);

        Movie movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        Bitmap frame;
        // A null result or a non-positive size sends the data down the still-image path, and movie
        // is cleared there so FrameSequence will not animate it.
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            // A pooled bitmap may still hold old pixels, but FrameSequence erases it before
            // drawing each frame.
            frame = bitmapPool.get(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        } else {
            movie = null;
            frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (frame == null) {
                throw new IOException("cannot decode " + bytes.length + " bytes as a frame sequence");
            }
        }
        // Animation stays on unless the option is explicitly false, so an unset option counts as
        // enabled.
        FrameSequence sequence = new FrameSequence(movie, frame,
                !Boolean.FALSE.equals(options.get(FrameSequenceOptions.ENABLE_ANIMATION)));
        Integer loopCount = options.get(FrameSequenceOptions.LOOP_COUNT);
        // Only a positive count switches the sequence to finite looping. Null, 0 or a negative
        // count leave it looping endlessly.
        if (loopCount != null && loopCount > 0) {
            sequence.setLoopCount(loopCount);
        }
        return new FrameSequenceResource(sequence);
    }
}
