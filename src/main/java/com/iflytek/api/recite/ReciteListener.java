/*
 * Older-API recitation callbacks: speech start, volume with raw bytes, speech end with audio
 * paths, each result flagged last, and AiError failures.
 */
package com.iflytek.api.recite;

import com.iflytek.api.callback.exception.AiError;

import java.util.Map;

public interface ReciteListener {
    void onBeginOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onEndOfSpeech(Map<String, String> audioPaths);

    void onResult(ReciteResult result, boolean isLast);

    void onError(AiError error);
}
