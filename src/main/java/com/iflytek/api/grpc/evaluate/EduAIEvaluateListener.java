/*
 * Receives evaluation events: start, volume, end of speech, the PCM and MP3 audio paths, each
 * streamed result with code and description, a failure, or cancellation.
 */
package com.iflytek.api.grpc.evaluate;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAIEvaluateListener {
    void onBeginOfEvaluating();

    void onEvaluateVolumeChange(int volume);

    void onEndOfSpeech();

    void onEvaluateAudioPath(String pcmPath, String mp3Path);

    void onEvaluateStreamResponse(String code, String desc, EduAIEvaluateBean bean);

    void onEvaluateFailure(EduAIError error);

    void onCanceled();
}
