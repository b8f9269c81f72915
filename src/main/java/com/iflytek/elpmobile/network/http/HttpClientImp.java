/*
 * Implements IHttpClient on OkHttp by delegating to static helpers. Cancellation and the client
 * come from OkHttpManager, and requests are built and enqueued through RequestBuilder2. The
 * shorter get and post overloads fill in defaults and funnel into the five-argument forms.
 * Overloads without a tag pass a null tag, and every overload except the five-argument one asks
 * for a token.
 */
package com.iflytek.elpmobile.network.http;

import com.iflytek.elpmobile.network.okhttp.OkHttpManager;
import com.iflytek.elpmobile.network.okhttp.RequestBuilder2;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientImp implements IHttpClient<Request, OkHttpClient> {
    @Override
    public void cancel(Object tag, boolean needCallback, int cancelCode) {
        OkHttpManager.cancelByTag(tag, needCallback, cancelCode);
    }

    @Override
    public void cancelAll() {
        OkHttpManager.cancelAll();
    }

    @Override
    public OkHttpClient getHttpClient() {
        // Returns the static client held by OkHttpManager, so every instance of this class hands
        // out the same client.
        return OkHttpManager.client;
    }

    @Override
    public Request get(String url, RequestParams requestParams, ResponseHandler.CommonHandler responseHandler) {
        return get(url, requestParams, null, responseHandler);
    }

    @Override
    public Request post(String url, RequestParams requestParams, ResponseHandler.CommonHandler responseHandler) {
        return post(url, requestParams, null, responseHandler);
    }

    @Override
    public Request get(String url, RequestParams requestParams, Object tag, ResponseHandler.CommonHandler responseHandler) {
        return get(url, requestParams, true, tag, responseHandler);
    }

    @Override
    public Request post(String url, RequestParams requestParams, Object tag, ResponseHandler.CommonHandler responseHandler) {
        return post(url, requestParams, true, tag, responseHandler);
    }

    @Override
    public Request get(String url, RequestParams requestParams, boolean needToken, Object tag, ResponseHandler.CommonHandler responseHandler) {
        // The Request comes straight from RequestBuilder2, which both builds and enqueues the
        // call. This class adds no handling of its own on either the GET or the POST path.
        return RequestBuilder2.enqueueGetWithoutClient(url, requestParams, needToken, tag, responseHandler);
    }

    @Override
    public Request post(String url, RequestParams requestParams, boolean needToken, Object tag, ResponseHandler.CommonHandler responseHandler) {
        return RequestBuilder2.enqueuePostWithoutClient(url, requestParams, needToken, tag, responseHandler);
    }
}
