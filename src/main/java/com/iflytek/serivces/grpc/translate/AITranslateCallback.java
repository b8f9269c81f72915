package com.iflytek.serivces.grpc.translate;

import com.iflytek.api.callback.exception.AiError;

/**
 * Progress of one translation stream of the older API.
 */
public interface AITranslateCallback {
    void onStart();

    void onProgress(String result, boolean isLast);

    void onFail(AiError error);

    void onComplete();
}
