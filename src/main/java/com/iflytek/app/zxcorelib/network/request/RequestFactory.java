/*
 * Declares the request-building and cancel operations a network backend provides, with T as the
 * backend's request type; DefaultRequestFactory implements it with OkHttp's Request. The builder
 * methods differ only in which of tag and flag the caller supplies. cancel takes a tag, a mode
 * flag and a code, which the OkHttp implementation records on matching calls.
 */
package com.iflytek.app.zxcorelib.network.request;

import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.network.RequestParams;

public interface RequestFactory<T> {

    void cancel(Object tag, boolean x_mode, int code);

    void cancelAll();

    T buildRequestWithCallback(String url, RequestParams requestParams, Callbacks.ResultCallback callback);

    T buildRequestWithTag(String url, RequestParams requestParams, Object tag, Callbacks.ResultCallback callback);

    T buildRequestWithFlag(String url, RequestParams requestParams, boolean flag, Object tag, Callbacks.ResultCallback callback);

    T buildRequestWithCallbackDefault(String url, RequestParams requestParams, Callbacks.ResultCallback callback);

    T buildRequestWithTagDefault(String url, RequestParams requestParams, Object tag, Callbacks.ResultCallback callback);

    T buildRequest(String url, RequestParams requestParams, boolean insertHeader, Object tag, Callbacks.ResultCallback callback);
}
