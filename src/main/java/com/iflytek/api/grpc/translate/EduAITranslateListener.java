/*
 * Receives each streamed translation with its code and message, or a failure.
 */
package com.iflytek.api.grpc.translate;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAITranslateListener {
    void onTranslateStreamResponse(String code, String msg, EduAITranslateBean response);

    void onTranslateFailure(EduAIError error);
}
