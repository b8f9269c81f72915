package com.iflytek.api.callback;

import com.iflytek.api.callback.exception.AIException;

/**
 * Outcome of the SDK's initialisation.
 */
public interface EduAIInitCallback {
    void onSuccess();

    void onError(AIException e);
}
