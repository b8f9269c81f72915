package com.iflytek.api.base;

import com.iflytek.api.callback.exception.EduAIError;

/**
 * Answer of a one-shot HTTP engine request.
 */
public interface EduAICommonCallBack<T> {
    void onSuccess(T response);

    void onFailure(EduAIError error);
}
