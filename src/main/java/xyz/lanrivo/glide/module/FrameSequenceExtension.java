/*
 * Adds FrameSequence calls to Glide's generated request API: asFrameSequence makes a request
 * decode to FrameSequence, and the other options either store values under FrameSequenceOptions
 * keys or wrap a Bitmap transformation for FrameSequence resources.
 */
package xyz.lanrivo.glide.module;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.annotation.GlideType;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import xyz.lanrivo.glide.framesequence.FrameSequence;
import xyz.lanrivo.glide.framesequence.FrameSequenceOptions;
import xyz.lanrivo.glide.transformation.FrameTransformation;

@GlideExtension
public class FrameSequenceExtension {

    private FrameSequenceExtension() {
    }

    /**
     * Built once and locked, so every asFrameSequence call applies the same shared options and no
     * caller can change them.
     */
    private static final RequestOptions frameSequenceRequestOptions =
            RequestOptions.decodeTypeOf(FrameSequence.class).lock();

    @GlideType(FrameSequence.class)
    public static RequestBuilder<FrameSequence> asFrameSequence(
            RequestBuilder<FrameSequence> requestBuilder) {
        return requestBuilder.apply(frameSequenceRequestOptions);
    }

    @GlideOption
    public static BaseRequestOptions<?> disableAnimation(BaseRequestOptions<?> options) {
        return options.set(FrameSequenceOptions.ENABLE_ANIMATION, false);
    }

    /**
     * Override value 1 extends Glide's own transform, so the generated method keeps the normal
     * Bitmap transform and also registers the wrapped one for FrameSequence resources.
     */
    @GlideOption(override = 1)
    public static BaseRequestOptions<?> transform(BaseRequestOptions<?> options,
            @NonNull Transformation<Bitmap> transformations) {
        return options.transform(FrameSequence.class,
                new FrameTransformation(transformations));
    }

    /**
     * Same extension pattern as transform, but registered as an optional transformation.
     */
    @GlideOption(override = 1)
    public static BaseRequestOptions<?> optionalTransform(BaseRequestOptions<?> options,
            @NonNull Transformation<Bitmap> transformations) {
        return options
                .optionalTransform(FrameSequence.class, new FrameTransformation(transformations));
    }

    /**
     * The count is stored as given, with no range check here.
     */
    @GlideOption()
    public static BaseRequestOptions<?> setFrameCount(BaseRequestOptions<?> options, int count) {
        return options.set(FrameSequenceOptions.FRAME_COUNT, count);
    }

    @GlideOption()
    public static BaseRequestOptions<?> setLoopCount(BaseRequestOptions<?> options, int count) {
        return options.set(FrameSequenceOptions.LOOP_COUNT, count);
    }
}
