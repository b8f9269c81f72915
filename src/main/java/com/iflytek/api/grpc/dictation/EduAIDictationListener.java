/*
 * Receives dictation events: volume changes, the recorded PCM path, each streamed result with its
 * trace id and code, and failures.
 */
package com.iflytek.api.grpc.dictation;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAIDictationListener {
    void onDictateVolumeChange(int volume);

    void onDictateAudioPath(String pcmPath);

    void onDictateStreamResponse(String traceId, String code, EduAIDictateBean bean);

    void onDictateFailure(EduAIError error);
}
