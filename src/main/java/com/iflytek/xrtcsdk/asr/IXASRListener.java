package com.iflytek.xrtcsdk.asr;

import com.iflytek.xrtcsdk.asr.entity.IXASRResult;

/**
 * Events of an ASR subscription. A null user array means all users.
 */
public interface IXASRListener {

    void onSubscribe(String[] userIds);

    void onUnsubscribe(String[] userIds);

    void onResult(IXASRResult result);

    void onError(int errorCode, String errorMsg);

    void onConnectionLost();

    void onTryToReconnect();

    void onConnectionRecovery();
}
