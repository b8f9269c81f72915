package com.iflytek.serivces.grpc.synthesis;

import com.iflytek.api.callback.exception.AiError;

import java.util.Map;

/**
 * Progress of one synthesis stream of the older API.
 */
public interface AISynthesisVoiceCallback {
    void onStart();

    void onProgress(Map<String, String> audioPaths, byte[] audioData, boolean isFinish);

    void onFail(AiError error);

    void onComplete(Map<String, String> audioPaths);
}
