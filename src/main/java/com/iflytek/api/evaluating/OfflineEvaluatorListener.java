/*
 * Declares the same seven callbacks as EvaluatorListener, with the same parameters, under a
 * separate type, so one class can implement either interface or both.
 */
package com.iflytek.api.evaluating;

import com.iflytek.api.callback.exception.AiError;

import java.util.Map;

public interface OfflineEvaluatorListener {
    void onBeginOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onEndOfSpeech(Map<String, String> audioPaths);

    void onBeginEvaluating();

    void onResult(EvaluatorResult result, boolean isLast);

    void onEndOfEvaluating();

    void onError(AiError error);
}
