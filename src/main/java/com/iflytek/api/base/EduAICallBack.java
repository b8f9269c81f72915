package com.iflytek.api.base;

import com.iflytek.api.callback.exception.AiError;

/**
 * Answer of a one-shot request of the older API, whose failures carry an AiError.
 */
public interface EduAICallBack<T> {
    void onSuccess(T response);

    void onFailure(AiError error);
}
