package xyz.lanrivo.glide.framesequence;

import com.bumptech.glide.load.Option;

/**
 * The request options the frame-sequence decoders read.
 */
public final class FrameSequenceOptions {

    /** false shows the first frame only. */
    public static final Option<Boolean> ENABLE_ANIMATION =
            Option.memory("xyz.lanrivo.glide.framesequence.EnableAnimation", true);

    /**
     * The frame count a request asks for. The decoder plays a sequence by its own timing and does
     * not read it.
     */
    public static final Option<Integer> FRAME_COUNT =
            Option.memory("xyz.lanrivo.glide.framesequence.FrameCount");

    /** How many times the sequence plays; unset or not positive plays it endlessly. */
    public static final Option<Integer> LOOP_COUNT =
            Option.memory("xyz.lanrivo.glide.framesequence.LoopCount");

    private FrameSequenceOptions() {
    }
}
