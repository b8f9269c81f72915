/*
 * Turns an OkHttp call's outcome into onSuccess or onFailed on an HttpClientCallback, retrying
 * when the params allow it. OkHttp calls onResponse or onFailure on a worker thread. For
 * SimpleCallback handlers, onResponse reads the body and settles an errorCode-0 reply right there;
 * everything else is posted through the main-thread handler to handleResult or retryOrFail.
 * Retries rebuild the request in executeRequest from the callback's stored url, params, tag and
 * type, and enqueue this same instance, so both retry counters persist across attempts. Canceled
 * calls report through notifyCanceled, which reads the markers that the cancel methods put into a
 * Set tag.
 */
package com.iflytek.elpmobile.network.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.network.http.AppErrorConstants;
import com.iflytek.elpmobile.network.http.HttpClientCallback;
import com.iflytek.elpmobile.network.http.JudgeResponseUtil;
import com.iflytek.elpmobile.network.http.RequestCommonParams;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.network.http.Utils;
import com.iflytek.elpmobile.network.interceptor.ResponseInterceptor;
import com.iflytek.elpmobile.network.service.SimpleCallback;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的okhttp回调
 * 方法在主线程
 */
public class CommonCallback implements Callback, ResponseHandler.UpdateParamsHandler {
    /**
     * Holds the url, params, tag and request type that a retry is rebuilt from, and receives the
     * final onSuccess or onFailed.
     */
    protected final HttpClientCallback callback;
    /**
     * One static handler on the main looper, shared by every instance and used to move work off
     * OkHttp's threads.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private int authRetryCount = 0; //身份验证失败重试的次数
    private int requestRetryCount = 0; //请求失败重试的次数

    public CommonCallback(HttpClientCallback handle) {
        this.callback = handle;
    }

    /**
     * 在子线程，处理结果，并且决定是否需要分发到主线程
     *
     * @param response
     * @return 需要分发到主线程时返回解析出的JSONObject，已处理完则返回null
     */
    private JSONObject parseResponse(final String response, final Call call) {
        // Runs on OkHttp's worker thread. Only an errorCode of 0 is settled here; a missing
        // errorCode reads as -1 and falls through, and the parsed object is returned for the
        // main-thread pass.
        JSONObject jObject = parseJson(response);
        if (jObject != null) {
            if (jObject.optInt("errorCode", -1) == 0) {
                String resultStr = "";
                if (jObject.has("result")) {
                    resultStr = jObject.optString("result", "");
                }
                // onSuccess below is called directly on this worker thread while the interceptors
                // are posted to the main thread, so the two may run in either order.
                final String resultValue = resultStr;

                //拦截器回调，在主线程
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyResultInterceptors(resultValue);
                    }
                });

                //分配结果
                callback.onSuccess(resultStr);

                // null tells onResponse the call is already finished.
                return null;
            }
        } else {
            // For an unparseable body, retry or fail from this worker thread; the null jObject
            // returned below then stops onResponse too.
            retryOrFail(call, -1, AppErrorConstants.get(-1));
        }

        return jObject;
    }

    /**
     * 将数据分发到主线程
     * @param response
     * @param call
     * @param jObject
     */
    private void dispatchResult(final String response, final Call call, final JSONObject jObject) {

        //回调处理
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // This is checked on the main thread at dispatch time, so a cancel that lands
                    // after the body was read still ends in notifyCanceled instead of a result.
                    if (call.isCanceled()) {
                        notifyCanceled(call.request());
                        return;
                    }

                    handleResult(call, response, jObject);
                }
            }
        });
    }

    private void notifyCanceled(Request request) {
        // cancelAll and cancelByTag with needCallback false add this marker to a Set tag to
        // silence the callback.
        if (request.tag() instanceof Set && ((Set) request.tag()).contains("callback_required")) {
            //取消请求，不需要回调
            return;
        } else {
            //另外一个tag
            int errorCode = 10000;
            // cancelByTag adds the error code as a string, but only "10001" is recognised. So
            // errorCode 500 still reports 10000, as does any tag that is not a Set.
            if (request.tag() instanceof Set && ((Set) request.tag()).contains(String.valueOf(10001))) {
                errorCode = 10001;
            }
            String result = AppErrorConstants.get(errorCode);
            if (callback != null) {
                callback.onFailed(errorCode, result);
            }
        }
    }

    /**
     * 子线程回调
     * @param params
     */
    @Override
    public void onUpdateParams(final boolean success, final Map<String, String> params) {
        // Called from a worker thread; the outcome is posted so that the rebuild or the onFailed
        // happens on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    retryWithParams(params);
                } else {
                    if (callback != null) {
                        callback.onFailed(-4001, AppErrorConstants.get(-4001));
                    }
                }
            }
        });
    }

    private void retryWithParams(Map<String, String> params) {
        // Pre-increment: the first and second calls re-run the request and the third fails with
        // -4000, so there are at most two re-runs with new params.
        if (++authRetryCount >= 3) {
            if (callback != null) {
                callback.onFailed(-4000, AppErrorConstants.get(-4000));
            }
            return;
        }

        executeRequest(params);
    }

    protected void logError(String error) {
        StringBuilder sb = new StringBuilder();
        if (callback != null) {
            sb.append("url:").append(callback.getUrl()).append(",");
        }
        Utils.e(sb.append("error:").append(error).toString());
    }

    /**
     * Rebuilds the request from the stored callback data. Non-null params replace same-named
     * entries; on a plain retry params is null. The request goes onto the shared client with this
     * same instance, so the counters carry over.
     */
    protected void executeRequest(Map<String, String> params) {
        Request request = RequestBuilder2.buildRequestWithoutClient(callback.getUrl(), callback.getRequestParams(), params, callback.getTag(), callback.getRequestType());
        // -4000 when no request can be built, e.g. for a request type other than 200 or 201.
        if (request == null) {
            callback.onFailed(-4000, AppErrorConstants.get(-4000));
        } else {
            OkHttpManager.enqueueCommon(request, this);
        }
    }

    protected void retryOrFail(final Call call, final int errorCode, final String errorMsg) {
        final RequestParams params = callback.getRequestParams();
        // Without RequestParams there is no retry policy, so the failure is reported at once.
        if (params != null) {
            // Pre-increment against the configured count. With getRetryCount() of 3, failures one
            // and two schedule a retry and the third calls onFailed. A count of 0 or 1 never
            // retries.
            if (++requestRetryCount < params.getRetryCount() && !params.isCancelRetry() && !call.isCanceled()) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isCancelRetry is read again because it may have been set during the
                        // delay.
                        if (!params.isCancelRetry()) {
                            executeRequest(null);
                        } else {
                            callback.onFailed(errorCode, errorMsg);
                        }
                    }
                }, params.getRetryIntervalTime());
            } else {
                callback.onFailed(errorCode, errorMsg);
            }
        } else {
            callback.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * 主线程回调
     *  进行结果处理
     * @param response
     * @param jObject
     */
    protected void handleResult(final Call call, String response, JSONObject jObject) {
        // A null body means OkHttp gave no body; this fails at once with -1 and is not retried.
        if (response == null) {  //错误处理
            callback.onFailed(-1, AppErrorConstants.get(-1));
            return;
        } else if (jObject == null) {
            // SimpleCallback replies with a non-zero code arrive already parsed; all others are
            // parsed here.
            jObject = parseJson(response);
        }

        if (jObject != null) {
            int errorCode = jObject.optInt("errorCode", -1);
            // The result is delivered only when this returns true. This instance is passed as the
            // UpdateParamsHandler, and its onUpdateParams can re-run the request with new params.
            boolean available = JudgeResponseUtil.responseAvailable(callback, errorCode, jObject, this);
            if (available) {
                // When a result field exists, only its string is delivered; otherwise the whole
                // body is, e.g. {"errorCode":0} passes on that text unchanged.
                if (jObject.has("result")) {
                    response = jObject.optString("result", "");
                }

                if (errorCode == 0) {
                    applyResultInterceptors(response);

                    callback.onSuccess(response);
                } else {
                    // Non-zero codes, including -1 for a missing errorCode, fail with the server's
                    // errorInfo or else with the -1 message.
                    String errorInfo = jObject.optString("errorInfo", AppErrorConstants.get(-1));
                    callback.onFailed(errorCode, errorInfo);
                    logError(response);
                }
            }
        } else {
            // Only a body that is not valid JSON reaches retryOrFail; error codes from the server
            // are not retried here.
            retryOrFail(call, -1, AppErrorConstants.get(-1));
        }
    }

    /**
     * 对请求成功返回的数据进行处理的拦截器
     *
     * @param result
     */
    protected void applyResultInterceptors(String result){
        //拦截器回调，在主线程
        List<ResponseInterceptor> resultInterceptorList = RequestCommonParams.getResultInterceptorList();
        // Interceptors come from the global list in RequestCommonParams and each receives this
        // request's tag.
        Object tag = callback == null ? null : callback.getTag();
        // The try wraps the whole loop, so an exception from one interceptor skips the rest.
        try {
            for (ResponseInterceptor interceptor : resultInterceptorList) {
                if (interceptor != null) {
                    interceptor.responseInterceptor(tag, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected JSONObject parseJson(String response) {
        try {
            String json = response;
            // null or empty input becomes "", which JSONObject rejects, so this logs the error and
            // returns null.
            if (TextUtils.isEmpty(json)) {
                json = "";
            }

            //去除utf-8 bom
            if (json.startsWith("\ufeff")) {
                // Drop a leading UTF-8 byte order mark so that parsing starts at the JSON text.
                json = json.substring(1);
            }

            return new JSONObject(json);

        } catch (JSONException e) {
            e.printStackTrace();
            logError(response);
            logError(e.getMessage());
        }

        return null;
    }

    @Override
    public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logError(e.getMessage());
                if (callback == null) {
                    return;
                }

                // Timeout maps to 408; unknown host and any other IO error map to -1000. Timeout
                // is checked before cancellation, so a canceled call that timed out goes to
                // retryOrFail, which does not retry a canceled call.
                int errorCode = -1000;
                if (e instanceof SocketTimeoutException) {
                    errorCode = 408;
                } else if (e instanceof UnknownHostException) {
                    errorCode = -1000;
                } else if (call.isCanceled()) {
                    // Calls canceled with the "callback_required" marker end in notifyCanceled
                    // with no callback at all.
                    notifyCanceled(call.request());
                    return;
                }

                String msg = AppErrorConstants.get(errorCode);
                // Every failure that is not handled as a cancellation goes through the retry
                // policy.
                retryOrFail(call, errorCode, msg);
            }
        });
    }

    /**
     * 子线程，处理Response数据，并且切换到主线程
     *
     * @param call
     * @param response
     */
    @Override
    public void onResponse(@NonNull final Call call, @NonNull final Response response) {

        try {
            // string() reads the whole body here on the worker thread; a read failure lands in the
            // catch below.
            String body = response.body() == null ? null : response.body().string();
            // Only SimpleCallback handlers get the worker-thread path. Other handlers, and
            // canceled calls, go straight to the main thread unparsed.
            if ((callback.getCommonHandler() instanceof SimpleCallback) && !call.isCanceled()) {
                JSONObject jObject = parseResponse(body, call);
                if (jObject == null) { //为null，则已经处理完。
                    return;
                }

                // A parsed reply with a non-zero errorCode is passed on, so handleResult does not
                // parse it again.
                dispatchResult(body, call, jObject);
            } else {
                dispatchResult(body, call, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logError(e.getMessage());
            // The exception path also moves to the main thread and checks for cancellation first,
            // as dispatchResult does.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (call.isCanceled()) {
                            notifyCanceled(call.request());
                        } else {
                            retryOrFail(call, -1, AppErrorConstants.get(-1));
                        }
                    }
                }
            });
        }
    }
}
