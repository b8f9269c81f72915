/*
 * Registers AVIF options with Glide's annotation processor, which generates matching methods on
 * the app's request builders: asAvif makes a request decode to an animated AvifSequenceDrawable,
 * and the two options put flags into the request's Options for a decoder to read.
 */
package com.iflytek.elpmobile.pocketplayer.glide;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.annotation.GlideType;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.libavif.AvifSequenceDrawable;
import com.tencent.qcloud.image.decoder.glide.CiOptions;

@GlideExtension
public class AvifGlideExtension {

    /**
     * Built once and locked, so apply() can merge it into every request while nothing can change
     * the shared instance.
     */
    private static final RequestOptions DECODE_TYPE_FRAME_SEQUENCE = RequestOptions.decodeTypeOf(AvifSequenceDrawable.class).lock();

    private AvifGlideExtension() {
    }

    @GlideType(AvifSequenceDrawable.class)
    public static RequestBuilder<AvifSequenceDrawable> asAvif(RequestBuilder<AvifSequenceDrawable> requestBuilder) {
        return requestBuilder
                .apply(DECODE_TYPE_FRAME_SEQUENCE);
    }

    @GlideOption
    public static BaseRequestOptions<?> disableAvifSequenceDrawable(BaseRequestOptions<?> requestOptions) {
        return requestOptions
                .set(CiOptions.DISABLE_ANIMATION, true);
    }

    @GlideOption
    public static BaseRequestOptions<?> setLoopOnce(BaseRequestOptions<?> requestOptions, boolean loopOnce) {
        return requestOptions
                .set(CiOptions.LOOP_ONCE, loopOnce);
    }
}
