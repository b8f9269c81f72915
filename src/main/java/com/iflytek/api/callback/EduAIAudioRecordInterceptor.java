package com.iflytek.api.callback;

/**
 * Lets the app change each recorded chunk before it is sent to the engine.
 */
public abstract class EduAIAudioRecordInterceptor {
    public abstract byte[] onRecordData(byte[] data, long timestamp);
}
