/*
 * Builds OkHttp GET and POST requests from a URL and RequestParams and hands them to
 * HttpClientManager, wrapped with the caller's ResultCallback in a RequestCallbackWrapper. The
 * wrapper also receives the URL, params, token flag, tag and a method code: 200 for GET or 201 for
 * POST, the same codes createRequest switches on. GET requests are enqueued as built. A POST that
 * fails to build is reported as failure 10002 instead of being enqueued. One static
 * EventListener.Factory is held for the whole process.
 */
package com.iflytek.app.zxcorelib.network.okhttp;

import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.network.NetworkErrorMessages;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.app.zxcorelib.network.request.RequestBuilder2;
import com.iflytek.app.zxcorelib.network.request.RequestCallbackWrapper;

import okhttp3.EventListener;
import okhttp3.Request;

public final class OkHttpRequests {


    /**
     * Shared by every caller, and each set replaces the previous value; it stays null until set.
     */
    private static EventListener.Factory eventListenerFactory;

    /**
     * method 为 200 时生成 get 请求，201 时生成 post 请求，其余返回 null
     */
    static Request createRequest(String processUrl,
                                 RequestParams params, boolean needToken, String token,
                                 Object tag, int method) {
        // A token request with no params gets a fresh RequestParams so the token has somewhere to
        // be stored.
        if (needToken && (null == params)) {
            params = new RequestParams();
        }
        if (params != null) {
            if (needToken) {
                // Removes any entry whose key equals the token value, then stores the token under
                // the fixed key "token".
                params.remove(token);
                params.put("token", token);
            }
        }
        // Any code other than 200 or 201 yields null, which callers must handle.
        switch (method) {
            case 200:
                return RequestBuilder2.buildGetRequest(
                        processUrl, params, needToken, tag);
            case 201:
                return RequestBuilder2.buildPostRequest(
                        processUrl, params, needToken, tag);
            default:
                return null;
        }
    }

    /**
     * get方式请求
     *
     * @param processUrl String
     * @param params     RequestParams
     */
    public static Request enqueue(String processUrl,
                                  RequestParams params, boolean needToken,
                                  final Object tag,
                                  final Callbacks.ResultCallback resultCallback) {
        // Builds the GET directly rather than through createRequest, so this method puts no token
        // into params itself, and the request is enqueued without a null check.
        Request request = RequestBuilder2.buildGetRequest(processUrl, params, needToken, tag);

        RequestCallbackWrapper callbackWrapper = new RequestCallbackWrapper(processUrl, params, needToken,
                tag, 200, resultCallback);

        HttpClientManager.enqueueRequest(request, callbackWrapper);

        return request;
    }

    /**
     * post方式请求，请求生成失败时回调错误码 10002
     *
     * @param processUrl  String
     * @param params      RequestParams
     * @param tag         Object
     * @param resultCallback  RequestCallback
     */
    public static Request enqueueOrFail(String processUrl,
                                        RequestParams params, boolean needToken,
                                        final Object tag,
                                        final Callbacks.ResultCallback resultCallback) {
        Request request = RequestBuilder2.buildPostRequest(processUrl, params, needToken, tag);
        // A null POST is not enqueued: the callback, if any, gets 10002 with its message, and the
        // method returns null.
        if (request != null) {
            final RequestCallbackWrapper callbackWrapper = new RequestCallbackWrapper(processUrl, params, needToken,
                    tag, 201, resultCallback);
            HttpClientManager.enqueueWithDispatcher(request,callbackWrapper);
        } else {
            if (resultCallback != null) {
                resultCallback.onFailed(10002,
                        NetworkErrorMessages.getMessage(10002));
            }
        }
        return request;
    }


    public static EventListener.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    public static void setEventListenerFactory(EventListener.Factory eventListenerFactory) {
        OkHttpRequests.eventListenerFactory = eventListenerFactory;
    }

}
