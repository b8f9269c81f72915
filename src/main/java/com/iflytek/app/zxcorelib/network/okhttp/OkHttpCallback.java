/*
 * Receives OkHttp's results for one logical request and delivers them to a RequestCallbackWrapper
 * on the main thread. OkHttp calls onFailure or onResponse on its own thread; the body is read
 * there, then each outcome is posted through a shared main-looper handler. A parsed JSON result
 * goes first to AuthTokenManager, which either lets it through for normal dispatch or takes over
 * and later calls onTokenChecked or onTokenAccess. Those paths rebuild the request from the
 * wrapper's stored inputs and enqueue it again with this same instance, so retryCount spans all
 * attempts. Cancels are reported or suppressed according to the markers HttpClientManager put in
 * the request's tag set.
 */
package com.iflytek.app.zxcorelib.network.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.app.zxcorelib.logging.LogHelper;
import com.iflytek.app.zxcorelib.network.AuthTokenManager;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.network.NetworkErrorMessages;
import com.iflytek.app.zxcorelib.network.TokenCallback;
import com.iflytek.app.zxcorelib.network.request.RequestCallbackWrapper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpCallback implements Callback, TokenCallback {
    /**
     * When this marker is in a request's tag set, a cancellation of that request produces no
     * callback at all.
     */
    public static final String CALLBACK_REQUIRED_TAG = "callback_required";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private final RequestCallbackWrapper callback;
    private static final int MAX_RETRY_COUNT = 3;
    private Call call;
    private int retryCount = 0;

    public OkHttpCallback(RequestCallbackWrapper callback) {
        this.callback = callback;
    }

    private void notifyCancelled(Request request) {
        // Only Set tags without the silencing marker produce a report; a cancelled call with any
        // other tag is dropped with no callback.
        if (request.tag() instanceof Set && !((Set) request.tag()).contains(CALLBACK_REQUIRED_TAG)) {
            // the code added to the tag set on cancel selects the reported error
            int errCode = ((Set) request.tag()).contains(String.valueOf(10001)) ? 10001 : 10000;
            String errorMessage = NetworkErrorMessages.getMessage(errCode);
            if (callback != null) {
                callback.onFailed(errCode, errorMessage);
            }
        }
    }

    /**
     * Called only after the caller has checked that callback is non-null.
     */
    private void handleResponse(String result, int httpCode) {
        if (result == null) {
            // A missing body reports the negated HTTP status with the generic -2 message; for
            // example, status 502 gives -502.
            callback.onFailed(-httpCode, NetworkErrorMessages.getMessage(-2));
            return;
        }
        JSONObject json = parseJson(result);
        if (json != null) {
            // A body without errorCode is treated as error -1.
            int errorCode = json.optInt("errorCode", -1);
            Context context = HttpClientManager.getAppContext();
            // The package name is compared with a fixed value, and the result changes how
            // handleResultCode treats the error code.
            boolean isPocket = context != null && TextUtils.equals("com.iflytek.elpmobile.apppocket", context.getPackageName());
            // When this returns false, nothing is delivered here; this instance is handed over as
            // the TokenCallback, whose methods below may retry.
            if (AuthTokenManager.getInstance().handleResultCode(errorCode, isPocket, this, json, callback)) {
                if (json.has("result")) {
                    // The result field, when present, replaces the whole body text; for example,
                    // {"errorCode":0,"result":{"a":1}} delivers {"a":1}. Without the field, the
                    // full body is delivered.
                    result = json.optString("result", "");
                }
                if (errorCode == 0) {
                    this.callback.onSuccess(result);
                } else if (this.callback.getCallback() != null && this.callback.getCallback() instanceof Callbacks.ErrorCallback) {
                    // ErrorCallback implementations get onError directly, which bypasses the
                    // wrapper's error logging; errorInfo falls back to the generic -2 message.
                    String errInfo = json.optString("errorInfo", NetworkErrorMessages.getMessage(-2));
                    ((Callbacks.ErrorCallback) this.callback.getCallback()).onError(errorCode, errInfo, result);
                } else {
                    String errInfo = json.optString("errorInfo", NetworkErrorMessages.getMessage(-2));
                    this.callback.onErrorWithData(errorCode, errInfo, result);
                }
            }
        } else {
            // A body that is not valid JSON reports -2.
            callback.onFailed(-2, NetworkErrorMessages.getMessage(-2));
        }
    }

    private void retryRequest(String token, int errorCode) {
        // The count rises before the check and is never reset, so with a limit of 3 the first two
        // retries re-send and the third fails with the triggering code, 9801 or 3001.
        retryCount++;
        if (retryCount >= MAX_RETRY_COUNT) {
            if (callback != null) {
                callback.onFailed(errorCode, NetworkErrorMessages.getMessage(errorCode));
            }
            return;
        }
        if (callback != null) {
            // The token is null on the 9801 path and the newly obtained access token on the 3001
            // path.
            Request request = OkHttpRequests.createRequest(callback.getUrl(), callback.getRequestParams(),
                    callback.isRetryable(), token, callback.getExtra(), callback.getRequestCode());
            // If the rebuild yields no request, the attempt fails with the triggering code.
            if (request == null) {
                callback.onFailed(errorCode, NetworkErrorMessages.getMessage(errorCode));
            } else {
                HttpClientManager.enqueueCallback(request, this);
            }
        }
    }

    private JSONObject parseJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onTokenChecked(boolean isEffective) {
        // Posting moves retries and failures onto the main thread, like every other outcome.
        MAIN_HANDLER.post(() -> {
            if (isEffective) {
                retryRequest(null, 9801);
            } else {
                if (callback != null) {
                    callback.onFailed(9801, NetworkErrorMessages.getMessage(9801));
                }
            }
        });
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        this.call = call;
        MAIN_HANDLER.post(() -> {
            if (callback == null) return;
            // Unknown-host and other I/O errors keep -1000; only a timeout is reported as 408.
            int code = -1000;
            if (e instanceof SocketTimeoutException) {
                LogHelper.logDebugWithTag("Network", "request fail=" + call.request().url() + "  SocketTimeout " + e.getMessage());
                code = 408;
            } else if (e instanceof UnknownHostException) {
                LogHelper.logDebugWithTag("Network", "request fail=" + call.request().url() + "  UnknownHost " + e.getMessage());
            } else if (call.isCanceled()) {
                // The timeout and unknown-host checks come first, so a cancelled call that fails
                // with one of those is reported as an ordinary failure, not as a cancel.
                LogHelper.logDebugWithTag("Network", "request fail=" + call.request().url() + "  isCanceled ");
                if (call.request().tag() instanceof Set) {
                    // A marked cancel returns with no callback at all.
                    if (((Set) call.request().tag()).contains(CALLBACK_REQUIRED_TAG)) {
                        return;
                    }
                }
                notifyCancelled(call.request());
                return;
            }
            LogHelper.logDebugWithTag("Network", "request fail=" + call.request().url() + "error ==" + e.getMessage());
            String msg = NetworkErrorMessages.getMessage(code);
            callback.onFailed(code, msg);
        });
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        this.call = call;
        try {
            // The trace id comes from the ax-rsn header, or is empty if that header is absent, and
            // is set before posting so the wrapper already has it when it dispatches.
            String rsn = response.header("ax-rsn", "");
            if (callback != null) {
                callback.setTraceId(rsn);
            }
            LogHelper.logWarningWithTag("Network", "request=" + call.request().url()
                    + "  response.code()==" + response.code()
                    + "  result==null?" + (response.body() == null ? "true" : "false"));
            // string() reads the whole body and closes it; this happens here, off the main thread.
            final String result = response.body() == null ? null : response.body().string();
            MAIN_HANDLER.post(() -> {
                if (callback != null) {
                    // A cancel that lands after the response arrived still reports the cancel
                    // instead of the result.
                    if (call.isCanceled()) {
                        notifyCancelled(call.request());
                    } else {
                        handleResponse(result, response.code());
                    }
                }
            });
        } catch (final IOException e) {
            LogHelper.logDebugWithTag("Network", "request fail=" + call.request().url()
                    + "  error=" + e.getMessage());
            MAIN_HANDLER.post(() -> {
                if (callback != null) {
                    if (call.isCanceled()) {
                        notifyCancelled(call.request());
                    } else {
                        // A failure while reading the body reports -2 with the exception's
                        // message.
                        callback.onFailed(-2, e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onTokenAccess(boolean isSuccess, String accessToken) {
        MAIN_HANDLER.post(() -> {
            if (isSuccess) {
                // The retry carries the newly obtained access token.
                retryRequest(accessToken, 3001);
            } else {
                if (callback != null) {
                    callback.onFailed(3001, NetworkErrorMessages.getMessage(3001));
                }
            }
        });
    }
}
