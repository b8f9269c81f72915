package com.iflytek.serivces.grpc.listenwrite;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.speech.RecognizerResult;

/**
 * Progress of one dictation stream of the older API.
 */
public interface AIListenWriteCallback {
    void onStart();

    void onProgress(RecognizerResult result, boolean isLast);

    void onFail(AiError error);

    void onComplete();
}
