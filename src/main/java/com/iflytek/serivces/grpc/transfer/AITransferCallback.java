package com.iflytek.serivces.grpc.transfer;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.transfer.TransferResult;

/**
 * Progress of one speech-transfer stream of the older API.
 */
public interface AITransferCallback {
    void onStart();

    void onProgress(TransferResult result, String type, boolean isLast);

    void onFail(AiError error);

    void onComplete();
}
