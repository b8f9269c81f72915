package com.iflytek.ebg.aiplatform.edu.speex;

/**
 * Base of the Speex encoder and decoder: a native codec handle, zero until init.
 */
public abstract class SpeexCodec {
    private static boolean debug;

    protected long mSpeexHandler;

    public static void debugLog(boolean enabled) {
        debug = enabled;
    }


    public abstract boolean init(int sampleRate, boolean debug);

    public abstract void release();

    public abstract int transform(byte[] data, int offset, int length, byte[] out);
}
