// Stand-in for Tencent Cloud's Glide decode options (com.tencent.qcloud.image.decoder.glide.CiOptions).
package com.tencent.qcloud.image.decoder.glide;

import com.bumptech.glide.load.Option;

public final class CiOptions {

    public static final Option<Boolean> DISABLE_ANIMATION =
            Option.memory("com.tencent.qcloud.image.decoder.glide.DisableAnimation", false);
    public static final Option<Boolean> LOOP_ONCE =
            Option.memory("com.tencent.qcloud.image.decoder.glide.LoopOnce", false);

    private CiOptions() {
    }
}
