/*
 * Wraps a native Speex encoder handle kept in the inherited mSpeexHandler field, with the same
 * init, transform and release lifecycle as the decoder. standard() sets the frame-header flag
 * passed to the native encode call, and nonStandard() clears it.
 */
package com.iflytek.ebg.aiplatform.edu.speex;

public class SpeexEncoder extends SpeexCodec {

    /**
     * 是否带头信息
     */
    private final boolean mUseFrameHeader;

    /**
     * Private, so the header choice is fixed by whichever factory created the instance.
     */
    private SpeexEncoder(boolean useFrameHeader) {
        mUseFrameHeader = useFrameHeader;
    }

    public static SpeexEncoder nonStandard() {
        return new SpeexEncoder(false);
    }

    public static SpeexEncoder standard() {
        return new SpeexEncoder(true);
    }

    @Override
    public boolean init(int sampleRate, boolean debug) {
        // A nonzero handle short-circuits, so the first successful sample rate stays in effect.
        if (mSpeexHandler !=  0) {
            return true;
        }
        SpeexCodec.debugLog(debug);
        mSpeexHandler = initSpeexEncoderNative(sampleRate);
        return mSpeexHandler != 0;
    }

    @Override
    public void release() {
        long h = mSpeexHandler;
        // Zeroing the field first makes repeated release calls harmless.
        mSpeexHandler = 0;
        if (h == 0) {
            return;
        }

        releaseSpeexEncodeNative(h);
    }

    @Override
    public int transform(byte[] data, int offset, int length, byte[] encodeBytes) {
        // The flag reaches native code as an int, 1 or 0, and the frame length argument is always
        // 10 for both variants.
        int frameHeader = (mUseFrameHeader ? 1 : 0);
        return speexEncode(mSpeexHandler, data, offset, length, encodeBytes,
                encodeBytes.length, (short) 10, frameHeader);
    }

    private static native long initSpeexEncoderNative(int sampleRate);

    private static native void releaseSpeexEncodeNative(long h);

    private static native int speexEncode(long h, byte[] inBuf, int offset, int len,
            byte[] outBuf, int outBufLen, short frameLength, int useFrameHeader);
}
