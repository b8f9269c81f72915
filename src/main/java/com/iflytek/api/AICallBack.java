package com.iflytek.api;

import com.iflytek.api.callback.exception.AiError;

/**
 * Answer of a request of the older API.
 */
public interface AICallBack<T> {
    void onResponse(T response);

    void onFailure(AiError error);
}
