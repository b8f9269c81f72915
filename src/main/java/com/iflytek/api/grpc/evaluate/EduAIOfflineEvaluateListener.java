/*
 * Declares only the streamed-result and failure callbacks, with no volume, speech or audio-path
 * events.
 */
package com.iflytek.api.grpc.evaluate;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAIOfflineEvaluateListener {
    void onEvaluateStreamResponse(String code, String desc, EduAIEvaluateBean bean);

    void onEvaluateFailure(EduAIError error);
}
