/*
 * Receives recitation events: volume, the recorded PCM path, each streamed result with code and
 * description, a score, and failures.
 */
package com.iflytek.api.grpc.recite;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAIReciteListener {
    void onReciteVolumeChange(int volume);

    void onReciteAudioPath(String pcmPath);

    void onReciteStreamResponse(String code, String desc, EduAIReciteBean bean);

    void onReciteScore(EduAIReciteScoreBean score);

    void onReciteFailure(EduAIError error);
}
