package com.iflytek.serivces.grpc.evaluating;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.evaluating.EvaluatorResult;

/**
 * Progress of one evaluation stream of the older API.
 */
public interface AIEvaluationCallback {
    void onStart();

    void onProgress(EvaluatorResult result, boolean isLast);

    void onFail(AiError error);

    void onComplete();
}
