/*
 * Receives composition results by kind (CMG, GED, AES and detection), each as its own result type,
 * followed by a failure or completion.
 */
package com.iflytek.api.grpc.tcecomposition;

import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.comm.DetectResult;

public interface EduAITceCompositionListener {
    void onCMGResponse(CMGResult result);

    void onGEDResponse(GEDResult result);

    void onAESResponse(AESResult result);

    void onDetResponse(DetectResult result);

    void onFailure(EduAIError error);

    void onComplete();
}
