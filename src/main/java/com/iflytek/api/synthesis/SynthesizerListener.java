/*
 * Older-API synthesis callbacks: start, buffering progress with paths, bytes and a finish flag,
 * completion with paths, speaking begin, pause, resume and end, and AiError failures.
 */
package com.iflytek.api.synthesis;

import com.iflytek.api.callback.exception.AiError;

import java.util.Map;

public interface SynthesizerListener {
    void startSynthesis();

    void onBufferProgress(Map<String, String> audioPaths, byte[] data, boolean isFinish);

    void onCompleted(Map<String, String> audioPaths);

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakEnd();

    void onError(AiError error);
}
