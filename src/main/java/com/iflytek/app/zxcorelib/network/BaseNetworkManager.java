/*
 * Base class for network managers: it builds okhttp requests through a DefaultRequestFactory and
 * cancels them all at once, per Context or per tag. The send methods tag each request with the
 * hashCode string of the caller's Context, and the token variants can add a token parameter first.
 * The cancel methods turn a CancelReason into the factory's codes: a timeout becomes 10001 (server
 * busy), any other reason 10000 (cancelled). The deprecated overloads take legacy integer reason
 * codes and convert them with toCancelReason.
 */
package com.iflytek.app.zxcorelib.network;

import android.content.Context;

import com.iflytek.app.zxcorelib.status.StatusCodes;
import com.iflytek.app.zxcorelib.network.okhttp.HttpClientManager;
import com.iflytek.app.zxcorelib.network.request.DefaultRequestFactory;

import org.json.JSONObject;

import okhttp3.Request;

public abstract class BaseNetworkManager implements StatusCodes {
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;
    protected static final String TAG = "BaseNetworkManager";
    /**
     * Always the application context, so holding it does not keep an Activity alive.
     */
    protected Context AppContext;

    private DefaultRequestFactory httpClient;

    /**
     * Each manager gets its own request factory, and HttpClientManager.init is called with the
     * application context on every construction.
     */
    public BaseNetworkManager(Context context) {
        AppContext = context.getApplicationContext();
        httpClient = new DefaultRequestFactory();

        HttpClientManager.init(AppContext);
    }

    /**
     * Always reports status 1 for the StatusCodes contract.
     */
    @Override
    public byte getStatus() {
        return 1;
    }

    public interface ResponseListener {
        void onResponse(JSONObject result, Callbacks.FailedCallback callback);
    }

    private ResponseListener listener;

    /**
     * Legacy codes 0 and 2 mean the user cancelled; every other code, for example 1 or -1, becomes
     * a timeout.
     */
    private CancelReason toCancelReason(int cancelCode) {
        CancelReason reason;
        switch (cancelCode) {
            case 0:
            case 2:
                reason = CancelReason.CANCEL_REASON_USER;
                break;
            default:
                reason = CancelReason.CANCEL_REASON_TIMEOUT;
        }
        return reason;
    }

    @Deprecated
    public void cancelByReasonCode(int cancelCode) {
        cancelWithLegacyCode(true, cancelCode);
    }

    public void cancel(CancelReason reason) {
        cancelAll(true, reason);
    }

    @Deprecated
    public void cancelWithLegacyCode(boolean mayInterruptIfRunning, int reasonCode) {
        cancelAll(mayInterruptIfRunning, toCancelReason(reasonCode));
    }

    /**
     * Cancels every request the factory holds, whatever the reason.
     */
    public void cancelAll(boolean mayInterruptIfRunning, CancelReason reason) {
        // 取消所有request请求
        httpClient.cancelAll();
    }

    public void cancelWithTimeout(Context context) {
        cancelForContext(context, CancelReason.CANCEL_REASON_TIMEOUT);
    }

    @Deprecated
    public void cancelContextWithLegacyCode(Context context, int reasonCode) {
        cancelContextRequests(context, true, toCancelReason(reasonCode));
    }

    public void cancelForContext(Context context, CancelReason reason) {
        cancelContextRequests(context, true, reason);
    }

    /**
     * Only TIMEOUT maps to 10001; USER or a null reason maps to 10000.
     */
    public void cancelContextRequests(Context context, boolean mayInterruptIfRunning, CancelReason reason) {
        int reasonCode = (reason == CancelReason.CANCEL_REASON_TIMEOUT) ? NetworkErrorMessages.CODE_SERVER_BUSY : NetworkErrorMessages.CODE_CANCELLED;
        // 针对context取消
        httpClient.cancel(context, mayInterruptIfRunning, reasonCode);
    }

    public void cancelByTag(String tag, CancelReason reason) {
        cancelTagRequests(tag, true, reason);
    }

    /**
     * Uses the same code mapping as the per-Context variant, applied to requests that carry the
     * given tag.
     */
    public void cancelTagRequests(String tag, boolean mayInterruptIfRunning, CancelReason reason) {
        int reasonCode = (reason == CancelReason.CANCEL_REASON_TIMEOUT) ? NetworkErrorMessages.CODE_SERVER_BUSY : NetworkErrorMessages.CODE_CANCELLED;
        httpClient.cancel(tag, mayInterruptIfRunning, reasonCode);
    }

    // ~请求动作
    public RequestHandle sendRequest(Context context, String url, RequestParams params, Callbacks.ResultCallback callback) {
        return sendRequestWithFlag(context, url, true, params, callback);
    }

    /**
     * A null context gives a null tag, which tagRequest skips, so such a request carries no caller
     * tag. The iSaaS flag is passed on to buildRequestWithFlag.
     */
    public RequestHandle sendRequestWithFlag(Context context, final String url, boolean iSaaS, RequestParams params, Callbacks.ResultCallback callback) {
        final String classContext = (context == null) ? null : String.valueOf(context.hashCode());
        // 用classContext作为request tag！从而提供了类颗粒度级别的取消请求能力
        final Request request = httpClient.buildRequestWithFlag(url, params, iSaaS, classContext, callback);
        return new RequestHandle(request).tagRequest(classContext);
    }

    public RequestHandle sendRequestDefault(String url, RequestParams params, Callbacks.ResultCallback callback) {
        return sendRequest(AppContext, url, params, callback);
    }

    public RequestHandle sendRequestWithoutParams(String url, Callbacks.ResultCallback callback) {
        return sendRequestDefault(url, null, callback);
    }

    public ResponseListener getListener() {
        return listener;
    }

    /**
     * Token requests are built with buildRequest rather than buildRequestWithFlag.
     */
    public RequestHandle sendTokenRequest(Context context, final String url, RequestParams params, Callbacks.ResultCallback callback) {
        return sendTokenRequestWithFlag(context, url, true, params, callback);
    }

    public RequestHandle sendTokenRequestWithSuffix(Context context, final String url, RequestParams params, String token, Callbacks.ResultCallback callback) {
        return doTokenRequest(context, url, true, params, token, callback);
    }

    public RequestHandle sendTokenRequestWithFlag(Context context, final String url, boolean iSaaS, RequestParams params, Callbacks.ResultCallback callback) {
        return doTokenRequest(context, url, iSaaS, params, null, callback);
    }

    /**
     * A non-null token is put under the key token, and a RequestParams is created when none was
     * given; a null token leaves params as they are.
     */
    public RequestHandle doTokenRequest(Context context, final String url, boolean iSaaS, RequestParams params, String token, Callbacks.ResultCallback callback) {
        final String classContext = (context == null) ? null : String.valueOf(context.hashCode());
        if (token != null) {
            params = (params == null) ? new RequestParams() : params;
            params.put("token", token);
        }
        final Request request = httpClient.buildRequest(url, params, iSaaS, classContext, callback);
        return new RequestHandle(request).tagRequest(classContext);
    }

    /**
     * Passes a null context, so the request gets no caller tag.
     */
    public RequestHandle sendTokenRequestNoContext(String url, RequestParams params, Callbacks.ResultCallback callback) {
        return sendTokenRequest(null, url, params, callback);
    }

    /**
     * Uses AppContext, so the request is tagged with the hash of the application context.
     */
    public RequestHandle sendTokenRequestSuffixNoContext(String url, RequestParams params, String token, Callbacks.ResultCallback callback) {
        return sendTokenRequestWithSuffix(AppContext, url, params, token, callback);
    }

    public RequestHandle sendTokenRequestDefault(String url, Callbacks.ResultCallback callback) {
        return sendTokenRequestNoContext(url, null, callback);
    }

    /**
     * Only stored here; getListener returns it.
     */
    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * TYPE_GET goes to buildRequestWithCallback and TYPE_POST to buildRequestWithCallbackDefault;
     * any other type sends nothing. The callback is cast to ResultCallback, so a plain
     * FailedCallback throws ClassCastException.
     */
    public void dispatchRequest(int type, String url, RequestParams params, Callbacks.FailedCallback callback) {
        if (type == TYPE_GET) {
            httpClient.buildRequestWithCallback(url, params, (Callbacks.ResultCallback) callback);
        } else if (type == TYPE_POST) {
            httpClient.buildRequestWithCallbackDefault(url, params, (Callbacks.ResultCallback) callback);
        }
    }
}
