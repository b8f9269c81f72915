package com.iflytek.api.callback;

import com.iflytek.api.callback.exception.AIException;

/**
 * Outcome of fetching the access token at start.
 */
public interface AIInitCallback {
    void initSuccess();

    void initFail(AIException e);
}
