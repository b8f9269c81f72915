/*
 * Holds the URL, parameters, tag and request type of one request together with the caller's
 * handler, and forwards success and failure results to that handler when one was given. The stored
 * values are exposed through getters, so code that receives this object, such as the update-params
 * listener in JudgeResponseUtil, can inspect the original request.
 */
package com.iflytek.elpmobile.network.http;

public class HttpClientCallback implements ResponseHandler.CommonHandler {
    private final RequestParams mRequestParams;
    private final String mUrl;
    private final Object mTag;
    private final int mRequestType;
    private final ResponseHandler.CommonHandler mCommonHandler;
    /**
     * Markers for the requestType argument. They are plain ints and the constructor does not check
     * them.
     */
    public static final int GET = 200;
    public static final int POST = 201;

    public HttpClientCallback(String url, RequestParams requestParams, Object tag, int requestType,
                              ResponseHandler.CommonHandler responseHandler) {
        this.mRequestParams = requestParams;
        this.mUrl = url;
        this.mTag = tag;
        this.mRequestType = requestType;
        this.mCommonHandler = responseHandler;
    }

    public ResponseHandler.CommonHandler getCommonHandler() {
        return mCommonHandler;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public Object getTag() {
        return mTag;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        // A null handler turns both callbacks into no-ops, so the result is dropped without
        // notice.
        if (mCommonHandler != null) mCommonHandler.onFailed(errorCode, errorInfo);
    }

    @Override
    public void onSuccess(String result) {
        if (mCommonHandler != null) mCommonHandler.onSuccess(result);
    }
}
