/*
 * Singleton AIDL callback that receives the log service's reply to each onLogV2 request and
 * forwards it to the IEDUOut most recently stored by setConsumeCallback. LogAgent.consume stores
 * the caller's callback just before sending, so each new consume replaces the previous target.
 */
package com.iflytek.edu.log.agent.cache;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.statistics.log.LogServiceCallback;

/**
 * Aidl callback
 */
public class EDULogServiceCallback extends LogServiceCallback.Stub {

    private static final String TAG = "EDULogServiceCallback";
    /**
     * Created lazily in getInstance under the class lock; the same stub is passed to every onLogV2
     * call.
     */
    private static EDULogServiceCallback INSTANCE;
    /**
     * 消费的结果
     */
    private IEDUOut<Boolean> mConsumeCallback;

    private EDULogServiceCallback() {
    }

    public synchronized  static EDULogServiceCallback getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDULogServiceCallback();
        }
        return INSTANCE;
    }


    @Override
    public void onFailure(int errCode, String errMsg) {
        EDULog.d(TAG, "logV2 | receive aidl callback onFailure, code:" + errCode +
                ",msg:" + errMsg);
        if (mConsumeCallback == null) {
            EDULog.e(TAG, "onFailure | callback is null !!" + " ,errCode:" + errCode +
                    ",errMsg:" + errMsg);
            return;
        }
        mConsumeCallback.onError(errCode, errMsg);
    }

    @Override
    public void onSuccess(String result) {
        EDULog.d(TAG, "logV2 | receive aidl callback onSuccess");
        if (mConsumeCallback == null) {
            EDULog.e(TAG, "onSuccess | callback is null !!");
            return;
        }
        // The service's result string is dropped; the consumer only learns that the send
        // succeeded.
        mConsumeCallback.onSuccess(true);
    }

    public void setConsumeCallback(IEDUOut<Boolean> consumeCallback) {
        mConsumeCallback = consumeCallback;
    }


}
