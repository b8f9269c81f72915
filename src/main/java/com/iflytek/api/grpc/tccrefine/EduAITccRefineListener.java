/*
 * Receives each refine bean, followed by either a failure or completion.
 */
package com.iflytek.api.grpc.tccrefine;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAITccRefineListener {
    void onResponse(EduAITccRefineBean bean);

    void onFailure(EduAIError error);

    void onComplete();
}
