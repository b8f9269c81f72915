/*
 * Receives transfer events: volume, the recorded PCM path, each streamed result with code and
 * message, and failures.
 */
package com.iflytek.api.grpc.transfer;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAITransferListener {
    void onTransferVolumeChange(int volume);

    void onTransferAudioPath(String pcmPath);

    void onTransferStreamResponse(String code, String msg, EduAITransferBean bean);

    void onTransferFailure(EduAIError error);
}
