package com.iflytek.serivces.grpc.recite;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;

/**
 * A recitation stream's answers; an engine error on one result comes apart from a stream failure.
 */
public interface EduAIReciteCallback<T> extends BaseEduAICallback<T> {
    void onStreamResponseError(EduAIError error);
}
