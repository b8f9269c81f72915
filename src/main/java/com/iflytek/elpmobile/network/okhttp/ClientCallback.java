/*
 * Reuses the shared callback flow for requests sent through a particular client wrapper. Retries
 * and re-authenticated requests are rebuilt against that wrapper's client and enqueued back on it
 * with this same callback. The response check is also given the wrapper client's hash code.
 */
package com.iflytek.elpmobile.network.okhttp;

import com.iflytek.elpmobile.network.http.AppErrorConstants;
import com.iflytek.elpmobile.network.http.HttpClientCallback;
import com.iflytek.elpmobile.network.http.JudgeResponseUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class ClientCallback extends CommonCallback {

    /**
     * Wrapper this callback was enqueued on; every rebuilt request goes back through it.
     */
    private final OkHttpClientWrapper httpClient;

    public ClientCallback(HttpClientCallback handle, OkHttpClientWrapper httpClient) {
        super(handle);
        this.httpClient = httpClient;
    }


    @Override
    protected void executeRequest(Map<String, String> params) {
        Request request = RequestBuilder2.buildRequest(httpClient, callback.getUrl(), callback.getRequestParams(), params, callback.getTag(), callback.getRequestType());
        // A null request, e.g. for a request type other than 200 or 201, ends the call with -4000
        // instead of retrying.
        if (request == null) {
            callback.onFailed(-4000, AppErrorConstants.get(-4000));
        } else {
            httpClient.enqueueCommon(request, this);
        }
    }

    @Override
    protected void handleResult(final Call call, String response, JSONObject jObject) {
        if (response == null) {  //错误处理
            callback.onFailed(-1, AppErrorConstants.get(-1));
            return;
        } else if (jObject == null) {
            jObject = parseJson(response);
        }

        if (jObject != null) {
            int errorCode = jObject.optInt("errorCode", -1);
            // Same check as the base class, but it also passes the wrapper client's hash code.
            boolean available = JudgeResponseUtil.responseAvailable(httpClient.getClient().hashCode(), callback, errorCode, jObject, this);
            if (available) {
                if (jObject.has("result")) {
                    response = jObject.optString("result", "");
                }

                if (errorCode == 0) {
                    applyResultInterceptors(response);

                    callback.onSuccess(response);
                } else {
                    String errorInfo = jObject.optString("errorInfo", AppErrorConstants.get(-1));
                    callback.onFailed(errorCode, errorInfo);
                    logError(response);
                }
            }
        } else {
            retryOrFail(call, -1, AppErrorConstants.get(-1));
        }
    }
}
