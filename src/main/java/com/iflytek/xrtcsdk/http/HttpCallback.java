/*
 * Receives the outcome of one asynchronous request: data and tip, or an error code.
 */
package com.iflytek.xrtcsdk.http;

/**
 * http 回调定义
 **/
public interface HttpCallback {

    void onSuccess(String data, String tip);

    void onError(int errorCode, String errorMsg);
}
