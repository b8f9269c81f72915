/*
 * Receives image results through onOcrResponse and onItsResponse, each passing an
 * EduAITransImageBean, then a failure or completion.
 */
package com.iflytek.api.grpc.transimage;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAITransImageListener {
    void onOcrResponse(EduAITransImageBean bean);

    void onItsResponse(EduAITransImageBean bean);

    void onFailure(EduAIError error);

    void onComplete();
}
