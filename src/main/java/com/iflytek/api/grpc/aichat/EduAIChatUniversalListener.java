/*
 * Receives a chat stream: each successful bean, a failed content check on input or on output with
 * its code, message and bean, or a stream failure.
 */
package com.iflytek.api.grpc.aichat;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAIChatUniversalListener {
    void onChatStreamResponseSuccess(EduAIChatUniversalBean bean);

    void onChatInputContentDetectFail(String code, String message, EduAIChatUniversalBean bean);

    void onChatOutputContentDetectFail(String code, String message, EduAIChatUniversalBean bean);

    void onChatStreamFailure(EduAIError error);
}
