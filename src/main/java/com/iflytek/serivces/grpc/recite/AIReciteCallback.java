package com.iflytek.serivces.grpc.recite;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.recite.ReciteResult;

/**
 * Progress of one recitation stream of the older API.
 */
public interface AIReciteCallback {
    void onStart();

    void onProgress(ReciteResult result, boolean isLast);

    void onFail(AiError error);

    void onComplete();
}
