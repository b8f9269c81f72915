/*
 * Receives a MicroPlayer's playback errors and the end of playback.
 */
package com.iflytek.serivces.audio.listener;

import com.iflytek.api.callback.exception.AiError;

public interface MicroPlayerErrorListener {
    void onError(AiError error);

    void onPlayComplete();
}
