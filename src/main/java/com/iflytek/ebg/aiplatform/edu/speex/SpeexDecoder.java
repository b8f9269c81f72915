/*
 * Wraps a native Speex decoder handle kept in the inherited mSpeexHandler field. init creates the
 * handle once for a sample rate, and transform decodes a byte range into the caller's output array
 * through it. release frees the handle. The two factories differ only in the frame length passed
 * to every native decode call: 106 for nonStandard() and 0 for standard().
 */
package com.iflytek.ebg.aiplatform.edu.speex;

public class SpeexDecoder extends SpeexCodec {

    private static final String TAG = "SpeexDecoder";

    /**
     * 解码帧长
     */
    private final int mFrameLength;

    /**
     * Private, so instances come only from the two factories, each fixing the frame length for the
     * decoder's lifetime.
     */
    private SpeexDecoder(int frameLength) {
        mFrameLength = frameLength;
    }

    public static final SpeexDecoder nonStandard() {
        return new SpeexDecoder(106);
    }

    public static final SpeexDecoder standard() {
        return new SpeexDecoder(0);
    }


    @Override
    public boolean init(int sampleRate, boolean debug) {
        // A nonzero handle means an earlier init succeeded, so a repeat call returns true without
        // creating a second native decoder or applying the new sample rate.
        if (mSpeexHandler != 0) {
            return true;
        }
        SpeexCodec.debugLog(debug);
        mSpeexHandler = initSpeexDecoderNative(sampleRate);
        return mSpeexHandler != 0;
    }

    @Override
    public void release() {
        // The field is cleared before the native free, so a second release sees zero and returns
        // early instead of freeing the same handle twice.
        long h = mSpeexHandler;
        mSpeexHandler = 0;
        if (h == 0) {
            return;
        }
        releaseSpeexDecodeNative(h);
    }

    /**
     * 解码
     */
    @Override
    public int transform(byte[] data, int offset, int length, byte[] decodeBytes) {
        // The whole decodeBytes length is passed as output capacity, and the int result comes
        // straight from the native call.
        return speexDecode(mSpeexHandler, data, offset, length, decodeBytes, decodeBytes.length,
                           mFrameLength);
    }

    private static native long initSpeexDecoderNative(int sampleRate);

    private static native void releaseSpeexDecodeNative(long h);

    private static native int speexDecode(long h, byte[] inBuf, int offset, int len,
                                          byte[] outBuf, int outBufLen, int frameLength);

}
