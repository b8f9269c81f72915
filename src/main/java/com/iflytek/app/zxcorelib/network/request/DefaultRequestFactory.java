/*
 * Implements RequestFactory on top of OkHttp by delegating to OkHttpRequests and
 * HttpClientManager. The builder methods form two chains: the plain ones fill in a null tag and a
 * true flag, then end in OkHttpRequests.enqueue. The Default ones fill in the same values and end
 * in OkHttpRequests.enqueueOrFail. The cancel methods go straight to HttpClientManager.
 */
package com.iflytek.app.zxcorelib.network.request;

import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.app.zxcorelib.network.okhttp.HttpClientManager;
import com.iflytek.app.zxcorelib.network.okhttp.OkHttpRequests;

import okhttp3.Request;

public class DefaultRequestFactory implements RequestFactory<Request> {


    @Override
    public void cancel(Object tag, boolean x_mode, int code) {
        // x_mode true records code in the tag set, so the cancel is reported as 10001 or 10000;
        // false marks the call so the cancel is not reported.
        HttpClientManager.cancelByTag(tag, x_mode, code);
    }

    @Override
    public void cancelAll() {
        HttpClientManager.cancelAllCalls();
    }

    @Override
    public Request buildRequestWithCallback(String url, RequestParams requestParams, Callbacks.ResultCallback callback) {
        // This is the start of the first chain: a null tag, then a true flag, then
        // OkHttpRequests.enqueue.
        return buildRequestWithTag(url, requestParams, null, callback);
    }

    @Override
    public Request buildRequestWithTag(String url, RequestParams requestParams, Object tag, Callbacks.ResultCallback callback) {
        return buildRequestWithFlag(url, requestParams, true, tag, callback);
    }

    @Override
    public Request buildRequestWithFlag(String url, RequestParams requestParams, boolean flag, Object tag, Callbacks.ResultCallback callback) {
        return OkHttpRequests.enqueue(url, requestParams, flag, tag, callback);
    }

    @Override
    public Request buildRequestWithCallbackDefault(String url, RequestParams requestParams, Callbacks.ResultCallback callback) {
        return buildRequestWithTagDefault(url, requestParams, null, callback);
    }

    @Override
    public Request buildRequestWithTagDefault(String url, RequestParams requestParams, Object tag, Callbacks.ResultCallback callback) {
        return buildRequest(url, requestParams, true, tag, callback);
    }

    @Override
    public Request buildRequest(String url, RequestParams requestParams, boolean insertTokenFlag, Object tag, Callbacks.ResultCallback callback) {
        // This is where the Default chain ends; insertTokenFlag takes the same position that flag
        // takes in the first chain.
        return OkHttpRequests.enqueueOrFail(url, requestParams, insertTokenFlag, tag, callback);
    }


}
