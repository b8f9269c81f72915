/*
 * Owns one process-wide OkHttpClient and offers enqueue and cancel helpers on top of it. The
 * static initializer builds the client once, with 20-second connect, read and write timeouts,
 * HeaderInterceptor as a network interceptor, redirect following and an HttpDnsResolver, plus an
 * event listener factory when OkHttpRequests supplies one. Enqueued calls report through
 * OkHttpCallback. Cancellation finds calls by their request tag and first writes a marker into the
 * tag set; OkHttpCallback later reads that marker to decide whether, and with which code, to
 * report the cancel.
 */
package com.iflytek.app.zxcorelib.network.okhttp;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.network.HttpDnsResolver;
import com.iflytek.app.zxcorelib.network.request.RequestCallbackWrapper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientManager {
    private static final OkHttpClient client;
    private static final int TIMEOUT_SECONDS = 20;

    static {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addNetworkInterceptor(new HeaderInterceptor())
                .followRedirects(true)
                .dns(new HttpDnsResolver(true));
        // A null factory leaves OkHttp's default event listener in place.
        EventListener.Factory factory = OkHttpRequests.getEventListenerFactory();
        if (factory != null) {
            clientBuilder.eventListenerFactory(factory);
        }
        client = clientBuilder.build();
    }

    public static void init(Context context) {

    }

    /**
     * A call matches when its tag is a Set containing the given tag, which is how RequestBuilder2
     * stores tags, or when the tag equals it directly; a null tag cancels nothing. Each match is
     * marked before cancel() so the marker is already in place when OkHttpCallback sees the
     * cancellation.
     */
    public static void cancelByTag(Object tag, boolean x_code_mode, int code) {
        if (tag == null) return;
        Dispatcher dispatcher = client.dispatcher();
        List<Call> list = dispatcher.queuedCalls();
        for (Call call : list) {
            if (((call.request().tag() instanceof Set) && ((Set) call.request().tag()).contains(tag)) || tag.equals(call.request().tag())) {
                setCancelFlag(call, x_code_mode, code);
                call.cancel();
            }
        }
        list = dispatcher.runningCalls();
        for (Call call : list) {
            if (((call.request().tag() instanceof Set) && ((Set) call.request().tag()).contains(tag)) || tag.equals(call.request().tag())) {
                setCancelFlag(call, x_code_mode, code);
                call.cancel();
            }
        }
    }

    /**
     * When x_code_mode is false, CALLBACK_REQUIRED_TAG is added, which makes OkHttpCallback stay
     * silent about the cancel. When it is true, the code is added as a string: 10001 adds "10001",
     * so error 10001 is reported, and any other code leads to 10000. Tags that are not Sets get no
     * marker.
     */
    private static void setCancelFlag(Call call, boolean x_code_mode, int code) {
        if (!x_code_mode && (call.request().tag() instanceof Set)) {
            ((Set) call.request().tag()).add(OkHttpCallback.CALLBACK_REQUIRED_TAG);
        } else {
            if (x_code_mode && (call.request().tag() instanceof Set)) {
                ((Set) call.request().tag()).add(String.valueOf(code));
            }
        }
    }

    /**
     * Every queued and running call is cancelled, and those with Set tags get the silencing
     * marker, so those callers receive no cancel callback.
     */
    public static void cancelAllCalls() {
        Dispatcher dispatcher = client.dispatcher();
        List<Call> list = dispatcher.queuedCalls();
        for (Call call : list) {
            if (call.request().tag() instanceof Set) {
                ((Set) call.request().tag()).add(OkHttpCallback.CALLBACK_REQUIRED_TAG);
            }
            call.cancel();
        }
        list = dispatcher.runningCalls();
        for (Call call : list) {
            if (call.request().tag() instanceof Set) {
                ((Set) call.request().tag()).add(OkHttpCallback.CALLBACK_REQUIRED_TAG);
            }
            call.cancel();
        }
    }

    /**
     * Wraps the caller's callback in a new OkHttpCallback, so its retry count starts at zero.
     */
    public static Call enqueueRequest(Request request, RequestCallbackWrapper callback) {
        Call call = client.newCall(request);
        call.enqueue(new OkHttpCallback(callback));
        return call;
    }

    public static Context getAppContext() {
        return Utils.getApp();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Call enqueueWithDispatcher(Request request, RequestCallbackWrapper callback) {
        Call call = client.newCall(request);
        call.enqueue(new OkHttpCallback(callback));
        client.dispatcher();
        return call;
    }

    /**
     * Reuses an existing OkHttpCallback and keeps its retry count; OkHttpCallback calls this to
     * re-send a rebuilt request.
     */
    public static Call enqueueCallback(Request request, OkHttpCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }
}
