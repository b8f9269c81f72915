package com.iflytek.api.base;

import com.iflytek.api.callback.exception.EduAIError;

/**
 * Answers of a streaming engine: one response per result, then a completion or a failure.
 */
public interface BaseEduAICallback<T> {
    void onStreamResponse(String code, String desc, T data);

    void onStreamFailure(EduAIError error);

    void onStreamComplete();
}
