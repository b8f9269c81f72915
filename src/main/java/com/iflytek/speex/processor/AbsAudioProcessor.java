package com.iflytek.speex.processor;

import android.content.Context;

/**
 * A step that audio chunks pass through on their way to an engine: begun once, fed each chunk,
 * ended once.
 */
public abstract class AbsAudioProcessor {
    public abstract void onBegin(Context context);

    public abstract void onEnd(Context context);

    public abstract byte[] process(Context context, byte[] input);

    public abstract String getId();
}
