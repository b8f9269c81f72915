/*
 * Receives synthesis events: each streamed chunk with its request id, sid, bean and bytes, and the
 * audio path with its bytes. It also gets two kinds of failure, and speech start, progress and
 * finish.
 */
package com.iflytek.api.grpc.synthesizer;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAISynthesizerListener {
    void onSynthesisStreamResponse(String requestId, String sid, EduAISynthesizerBean response, byte[] data);

    void onSynthesisAudioPath(String audioPath, byte[] data);

    void onSynthesisFailure(EduAIError error);

    void onStreamFailure(EduAIError error);

    void onSpeechStart();

    void onSpeechProgressChanged(long total, long current);

    void onSpeechFinish();
}
