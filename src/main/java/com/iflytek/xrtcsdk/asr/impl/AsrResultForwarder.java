/*
 * Adapts HTTP callbacks to an AsrResultListener: each error or success is logged under TAG and
 * then forwarded to the listener when it is non-null.
 */
package com.iflytek.xrtcsdk.asr.impl;

import com.iflytek.xrtcsdk.asr.listener.AsrResultListener;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.http.HttpCallback;

public class AsrResultForwarder implements HttpCallback {
    public static final String TAG = "IXASRResultListener";
    /**
     * Public and mutable, so it can be swapped or cleared after construction; each callback reads
     * it at the moment it runs.
     */
    public AsrResultListener listener;

    public AsrResultForwarder(AsrResultListener listener){
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        IXLog.e(TAG, "onError errorCode: " + errorCode + " errorMsg:" + errorMsg);
        if (listener != null){
            listener.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onSuccess(String response, String error) {
        IXLog.d(TAG, "onSuccess: " + response);
        if (listener != null){
            listener.onSuccess(response);
        }
    }
}
