/*
 * Owns a single static OkHttp client used by the callback flow that is not tied to a wrapper, and
 * offers enqueue and cancel helpers for it. Cancellation talks to CommonCallback through the
 * request tag. When the tag is a Set, a "callback_required" marker silences the failure callback,
 * and an error-code string selects the code reported. cancelAll and cancelByTag reach only calls
 * on this static client.
 */
package com.iflytek.elpmobile.network.okhttp;

import com.iflytek.elpmobile.network.http.HttpClientCallback;
import com.iflytek.elpmobile.network.http.RequestCommonParams;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp 管理类，处理全局参数以及OkHttpClient
 */
public class OkHttpManager {
    /**
     * Built once at class load; interceptors or a factory registered in RequestCommonParams
     * afterwards are not picked up.
     */
    public final static OkHttpClient client;
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(new DefaultNetworkInterceptor())
                .followRedirects(true);
        // Global interceptors run after DefaultNetworkInterceptor, in list order, since OkHttp
        // runs network interceptors in the order they were added.
        for (Interceptor interceptor : RequestCommonParams.getNetworkInterceptorList()) {
            builder.addNetworkInterceptor(interceptor);
        }

        EventListener.Factory factory = RequestCommonParams.getFactory();
        if (factory != null) {
            builder.eventListenerFactory(factory);
        }
        client = builder.build();
    }

    /**
     * 请求
     *
     * @param request  okhttp3 Request
     * @param handle   结果处理回调
     * @return
     */
    public static Call enqueue(Request request, final HttpClientCallback handle) {
        return enqueueCallback(request, handle);
    }

    public static Call enqueueCommon(Request request, final CommonCallback commonCallback) {
        Call call = client.newCall(request);
        call.enqueue(commonCallback);
        return call;
    }

    /**
     * 取消所有网络请求
     */
    public static void cancelAll() {
        Dispatcher dispatcher = client.dispatcher();
        List<Call> calls = dispatcher.queuedCalls();
        // Both queued and running calls are walked. A Set tag gets the silencing marker; a call
        // with any other tag is still canceled and reports 10000 through notifyCanceled.
        for (Call call : calls) {
            if (call.request().tag() instanceof Set) {
                ((Set) call.request().tag()).add("callback_required");
            }
            call.cancel();
        }

        calls = dispatcher.runningCalls();
        for (Call call : calls) {
            if (call.request().tag() instanceof Set) {
                ((Set) call.request().tag()).add("callback_required");
            }
            call.cancel();
        }
    }

    /**
     * 取消网络请求
     *
     * @param tag 可为null
     * @param needCallback 取消后是否回调
     * @param errorCode 回调错误码
     */
    public static void cancelByTag(Object tag, boolean needCallback, int errorCode) {
        // A null tag cancels nothing.
        if (tag == null) {
            return;
        }

        Dispatcher dispatcher = client.dispatcher();
        List<Call> calls = dispatcher.queuedCalls();
        for (Call call : calls) {
            // Matches when the given tag is an element of a Set tag or equals the tag itself.
            if ((call.request().tag() instanceof Set && ((Set) call.request().tag()).contains(tag))
                    || tag.equals(call.request().tag())) {
                // Without a callback, the marker is added. With a callback, the code is added as a
                // string, e.g. 10001 becomes "10001" and is reported as 10001. A non-Set tag gets
                // neither and reports 10000.
                if (!needCallback && call.request().tag() instanceof Set) {
                    ((Set) call.request().tag()).add("callback_required");
                } else if (needCallback && call.request().tag() instanceof Set) {
                    ((Set) call.request().tag()).add(String.valueOf(errorCode));
                }
                call.cancel();
            }
        }

        // Running calls get the same treatment as queued ones.
        calls = dispatcher.runningCalls();
        for (Call call : calls) {
            if ((call.request().tag() instanceof Set && ((Set) call.request().tag()).contains(tag))
                    || tag.equals(call.request().tag())) {
                if (!needCallback && call.request().tag() instanceof Set) {
                    ((Set) call.request().tag()).add("callback_required");
                } else if (needCallback && call.request().tag() instanceof Set) {
                    ((Set) call.request().tag()).add(String.valueOf(errorCode));
                }
                call.cancel();
            }
        }
    }

    /**
     *
     * 入队，并返回Call对象
     * @param request
     * @return
     */
    public static Call enqueueCallback(Request request, final HttpClientCallback handle) {
        // Each call gets its own new CommonCallback, so the retry counters start at zero for each
        // request.
        Call call = client.newCall(request);
        call.enqueue(new CommonCallback(handle));
        return call;
    }

}
