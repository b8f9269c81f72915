/*
 * Receives a multi-turn spoken dialog stream through nine result callbacks, each passing an
 * EduAIMultiSpokenDialogBean. It also declares onCurrentSessionLast with a session-end flag,
 * onFailure with an EduAIError, and onComplete, so an implementer must supply twelve methods.
 */
package com.iflytek.api.grpc.multispoken;

import com.iflytek.api.callback.exception.EduAIError;

public interface EduAIMultiSpokenDialogListener {
    void onIATResponse(EduAIMultiSpokenDialogBean bean);

    void onGPTResponse(EduAIMultiSpokenDialogBean bean);

    void onTTSResponse(EduAIMultiSpokenDialogBean bean);

    void onISEResponse(EduAIMultiSpokenDialogBean bean);

    void onVmrResponse(EduAIMultiSpokenDialogBean bean);

    void onlipsResponse(EduAIMultiSpokenDialogBean bean);

    void onItransReqResponse(EduAIMultiSpokenDialogBean bean);

    void onItransRespResponse(EduAIMultiSpokenDialogBean bean);

    void ondetectResponse(EduAIMultiSpokenDialogBean bean);

    void onCurrentSessionLast(boolean sessionIsEnd);

    void onFailure(EduAIError error);

    void onComplete();
}
