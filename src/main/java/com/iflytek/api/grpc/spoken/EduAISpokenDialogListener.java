/*
 * Receives a spoken dialog stream through five result callbacks, each passing an
 * EduAISpokenDialogBean, followed by either a failure or completion.
 */
package com.iflytek.api.grpc.spoken;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAISpokenDialogListener {
    void onIATResponse(EduAISpokenDialogBean bean);

    void onGPTResponse(EduAISpokenDialogBean bean);

    void onTTSResponse(EduAISpokenDialogBean bean);

    void onISEResponse(EduAISpokenDialogBean bean);

    void onITSResponse(EduAISpokenDialogBean bean);

    void onFailure(EduAIError error);

    void onComplete();
}
