/*
 * Base wrapper around a DefaultRequestFactory that builds tagged network requests and cancels them
 * by context, tag or reason. Each request gets a string tag, either one the caller gives or the
 * hash code of a Context, and the returned RequestHandle is tagged with the same string. The send
 * and enqueue overloads funnel into sendRequestWithTagFull or enqueueRequestFull, filling in POST,
 * a null tag or the application context. Cancel methods funnel into cancelAll, cancelContext or
 * cancelTag, and the deprecated int-type forms go through toCancelReason first.
 */
package com.iflytek.elpmobile.framework.network;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.network.RequestHandle;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.app.zxcorelib.network.okhttp.HttpClientManager;
import com.iflytek.app.zxcorelib.network.request.DefaultRequestFactory;
import com.iflytek.app.zxcorelib.status.StatusCodes;

import org.json.JSONObject;

public abstract class BaseNetworkManager implements StatusCodes {

    /**
     * Int type codes used by the deprecated cancel methods and by dispatchRequest: GET 0, POST 1,
     * user cancel 2, unknown 3.
     */
    public static final int CANCEL_BY_USER = 2;
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;
    public static final int TYPE_UNKNOWN = 3;
    protected static final String TAG = "NetworkManager";
    protected Context context;
    private ResponseListener responseListener;
    private DefaultRequestFactory requestClient;

    /**
     * Keeps the application context, so the stored context is not the Activity passed in. ctx must
     * be non-null or getApplicationContext throws. HttpClientManager.init runs once for every
     * manager constructed.
     */
    public BaseNetworkManager(Context ctx) {
        this.context = ctx.getApplicationContext();
        this.requestClient = new DefaultRequestFactory();
        HttpClientManager.init(context);
    }

    /**
     * Maps CANCEL_BY_USER (2) and TYPE_GET (0) to the user reason. Any other int, such as
     * TYPE_POST (1) or TYPE_UNKNOWN (3), maps to the timeout reason.
     */
    private CancelReason toCancelReason(int type) {
        CancelReason reason = CancelReason.CANCEL_REASON_TIMEOUT;
        if (type == CANCEL_BY_USER || type == TYPE_GET) {
            reason = CancelReason.CANCEL_REASON_USER;
        }
        return reason;
    }

    @Override
    public byte getStatus() {
        return 1;
    }

    @Deprecated
    public void cancelByType(int type) {
        cancelByTypeFlag(true, type);
    }

    public void cancelByReason(CancelReason reason) {
        cancelAll(true, reason);
    }

    @Deprecated
    public void cancelByTypeFlag(boolean flag, int type) {
        cancelAll(flag, toCancelReason(type));
    }

    /**
     * The factory's cancelAll receives neither argument, so the reason chosen by cancelByReason or
     * cancelByTypeFlag does not change this call.
     */
    public void cancelAll(boolean mayInterruptIfRunning, CancelReason reason) {
        requestClient.cancelAll();
    }

    /**
     * Cancel all requests against the context, default reason is {@link CancelReason#CANCEL_REASON_TIMEOUT}
     */
    public void cancelByContext(Context ctx) {
        cancelByContextReason(ctx, CancelReason.CANCEL_REASON_TIMEOUT);
    }

    /**
     * Cancel all requests against the context
     */
    @Deprecated
    public void cancelByContextType(Context ctx, int type) {
        cancelContext(ctx, true, toCancelReason(type));
    }

    /**
     * Cancel all requests against the context
     */
    public void cancelByContextReason(Context ctx, CancelReason reason) {
        cancelContext(ctx, true, reason);
    }

    /**
     * The reason becomes a numeric code for the factory: CANCEL_REASON_TIMEOUT gives 10001, and
     * any other reason, null included, gives 10000. cancelByContext uses the timeout reason, so it
     * passes 10001.
     */
    public void cancelContext(Context ctx, boolean mayInterruptIfRunning, CancelReason reason) {
        int code;
        if (reason == CancelReason.CANCEL_REASON_TIMEOUT) {
            code = 10001;
        } else {
            code = 10000;
        }
        requestClient.cancel(ctx, mayInterruptIfRunning, code);
    }

    /**
     * Cancel all requests tagged
     */
    public void cancelByTag(String tag, CancelReason reason) {
        cancelTag(tag, true, reason);
    }

    /**
     * Cancel all requests tagged
     */
    public void cancelTag(String tag, boolean mayInterruptIfRunning, CancelReason reason) {
        // Uses the same reason-to-code mapping as cancelContext, applied to requests that carry
        // the given tag.
        int code;
        if (reason == CancelReason.CANCEL_REASON_TIMEOUT) {
            code = 10001;
        } else {
            code = 10000;
        }
        requestClient.cancel(tag, mayInterruptIfRunning, code);
    }


    public RequestHandle enqueueRequest(Context ctx, String uri, RequestParams params, NetworkCallbacks.TypedCallback cb) {
        return enqueueRequestFull(ctx, uri, true, params, cb);
    }

    /**
     * Tags the request with the context's hash code, or with null for a null context; for example,
     * a context whose hashCode is 12345 gives the tag "12345". Unlike the send path, it builds
     * through buildRequestWithFlag and takes no caller tag.
     */
    public RequestHandle enqueueRequestFull(Context ctx, String uri, boolean post, RequestParams params, NetworkCallbacks.TypedCallback cb) {
        String tag;
        if (ctx == null) {
            tag = null;
        } else {
            tag = String.valueOf(ctx.hashCode());
        }
        return new RequestHandle(requestClient.buildRequestWithFlag(uri, params, post, tag, cb)).tagRequest(tag);
    }

    /**
     * Uses the stored application context, so every request sent this way shares one
     * context-derived tag.
     */
    public RequestHandle enqueueWithoutContext(String uri, RequestParams params, NetworkCallbacks.TypedCallback callback) {
        return enqueueRequest(context, uri, params, callback);
    }

    public RequestHandle enqueueSimple(String uri, NetworkCallbacks.TypedCallback callback) {
        return enqueueWithoutContext(uri, null, callback);
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }

    /**
     * Defaults to POST with no explicit tag, so the tag is derived from ctx.
     */
    public RequestHandle sendRequest(Context ctx, String uri, RequestParams params, NetworkCallbacks.TypedCallback cb) {
        return sendRequestFull(ctx, uri, true, params, cb);
    }

    public RequestHandle sendRequestWithTag(Context ctx, String uri, RequestParams params, String tag, NetworkCallbacks.TypedCallback cb) {
        return sendRequestWithTagFull(ctx, uri, true, params, tag, cb);
    }

    public RequestHandle sendRequestFull(Context ctx, String uri, boolean post, RequestParams params, NetworkCallbacks.TypedCallback cb) {
        return sendRequestWithTagFull(ctx, uri, post, params, null, cb);
    }

    public RequestHandle sendRequestWithTagFull(Context ctx, String uri, boolean post, RequestParams params, String tag, NetworkCallbacks.TypedCallback cb) {
        // the request is tagged with the given tag, or with the context's hash code when none is given
        String contextTag;
        if (tag != null) {
            contextTag = tag;
        } else if (ctx == null) {
            contextTag = null;
        } else {
            contextTag = String.valueOf(ctx.hashCode());
        }
        // The same string tags both the built request and the returned handle.
        return new RequestHandle(requestClient.buildRequest(uri, params, post, contextTag, cb)).tagRequest(contextTag);
    }

    /**
     * Passes a null context, so these requests carry no tag, unlike enqueueWithoutContext, which
     * uses the application context.
     */
    public RequestHandle sendRequestNoContext(String uri, RequestParams params, NetworkCallbacks.TypedCallback cb) {
        return sendRequest(null, uri, params, cb);
    }

    /**
     * The request is tagged with the tag argument, or with the application context's hash code
     * when the tag is null.
     */
    public RequestHandle sendRequestNoContextWithTag(String uri, RequestParams params, String tag, NetworkCallbacks.TypedCallback cb) {
        return sendRequestWithTag(context, uri, params, tag, cb);
    }

    public RequestHandle sendSimpleRequest(String uri, NetworkCallbacks.TypedCallback cb) {
        return sendRequestNoContext(uri, null, cb);
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Only TYPE_GET and TYPE_POST build a request, and any other type does nothing. cb must really
     * be a NetworkCallbacks.TypedCallback or the cast throws ClassCastException. Nothing is
     * returned, so the caller gets no handle.
     */
    public void dispatchRequest(int type, String uri, RequestParams params, Callbacks.FailedCallback cb) {
        switch (type) {
            case TYPE_GET:
                requestClient.buildRequestWithCallback(uri, params, (NetworkCallbacks.TypedCallback) cb);
                break;
            case TYPE_POST:
                requestClient.buildRequestWithCallbackDefault(uri, params, (NetworkCallbacks.TypedCallback) cb);
                break;
        }
    }

    public interface ResponseListener {

        void onResponse(JSONObject object, NetworkCallbacks.BaseCallback spec);

    }

}
