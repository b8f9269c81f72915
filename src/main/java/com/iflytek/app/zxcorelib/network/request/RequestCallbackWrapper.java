/*
 * Sits between OkHttpCallback and the caller's ResultCallback, holding the original url, params,
 * retry flag, extra value and request code so OkHttpCallback can rebuild a request for a retry.
 * Successes and errors are forwarded to the inner callback, and AbstractCallback implementations
 * also receive the trace id. Each error passing through here also writes a JSON log entry with the
 * url, code, message, trace id and params, unless the params' tag is _LOG_IGNORE.
 */
package com.iflytek.app.zxcorelib.network.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.network.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class RequestCallbackWrapper implements Callbacks.ResultCallback {
    public static final int HTTP_OK = 200;
    public static final int HTTP_CREATED = 201;
    private static final Gson gson = new Gson();
    private Callbacks.ResultCallback callback;
    private RequestParams requestParams;
    private String url;
    private int requestCode;
    private Object extra;
    private boolean retryable;
    /**
     * OkHttpCallback sets this from the ax-rsn response header before dispatching; it stays null
     * for failures that never got a response.
     */
    private String traceId;

    public RequestCallbackWrapper(String url, RequestParams requestParams, boolean retryable, Object extra, int requestCode, Callbacks.ResultCallback callback) {
        this.requestParams = requestParams;
        this.url = url;
        this.extra = extra;
        this.requestCode = requestCode;
        this.callback = callback;
        this.retryable = retryable;
    }

    public Callbacks.ResultCallback getCallback() {
        return callback;
    }

    @Override
    public void onErrorWithData(int errorCode, String errorInfo, Object data) {
        if (callback != null) {
            // AbstractCallback implementations get only onErrorDetail, without the data. Other
            // callbacks get two calls per error: onFailed, then onErrorWithData.
            if (callback instanceof Callbacks.AbstractCallback) {
                ((Callbacks.AbstractCallback) callback).onErrorDetail(errorCode, errorInfo, traceId);
            } else {
                callback.onFailed(errorCode, errorInfo);
                callback.onErrorWithData(errorCode, errorInfo, data);
            }
        }
        // The log is skipped only after the callback has already been notified, so the tag affects
        // logging and nothing else.
        if (requestParams != null && requestParams.getTag() != null && TextUtils.equals("_LOG_IGNORE", requestParams.getTag().toString())) {
            return;
        }
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("traceId", traceId);
        errorMap.put("error", "url:" + url + ",errorCode:" + errorCode + ",errorDescription:" + errorInfo);
        try {
            String params = requestParams != null ? requestParams.toString() : "";
            // The token value is masked in the logged params; for example, a token abc123 becomes
            // *** wherever it appears.
            String paramsToken = requestParams != null ? requestParams.getUrlParams().get(RequestBuilder2.TOKEN_KEY) : null;
            if (!TextUtils.isEmpty(paramsToken)) {
                params = params.replace(paramsToken, "***");
            }
            errorMap.put("params", params);
            // Error 3002 also writes a second entry to the network error log, recording only
            // whether a token exists, never its value.
            if (errorCode == 3002) {
                String token = BaseApplication.getInstance().getToken();
                errorMap.put("token", "token:" + (TextUtils.isEmpty(token) ? "" : "***"));
                LogWriter.networkError(gson.toJson(errorMap));
            }
            LogWriter.network(gson.toJson(errorMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Object getExtra() {
        return extra;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public void onFailed(int errorNo, String errorInfo) {
        // Failures go through the same path with null data, so they are delivered and logged the
        // same way.
        onErrorWithData(errorNo, errorInfo, null);
    }

    @Override
    public void onSuccess(Object data) {
        if (callback != null) {
            if (callback instanceof Callbacks.AbstractCallback) {
                ((Callbacks.AbstractCallback) callback).onDataReceived(data, traceId);
            } else {
                callback.onSuccess(data);
            }
        }
    }

}
