/*
 * Holds one OkHttp client per instance, built with 20-second connect, read and write timeouts,
 * redirects followed, the given network interceptors, and the global event listener factory if one
 * is set. Requests sent through enqueue or enqueueAsync get a new ClientCallback bound to this
 * wrapper, so their retries come back to the same client. enqueueCommon reuses an existing
 * ClientCallback for those retries.
 */
package com.iflytek.elpmobile.network.okhttp;

import com.iflytek.elpmobile.network.http.HttpClientCallback;
import com.iflytek.elpmobile.network.http.RequestCommonParams;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpClientWrapper {
    private final OkHttpClient okHttpClient;

    public OkHttpClientWrapper(List<Interceptor> interceptorList) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .followRedirects(true);
        // A null or empty list leaves this client with no network interceptors; OkHttpManager's
        // shared client, by contrast, always adds DefaultNetworkInterceptor.
        if (interceptorList != null && !interceptorList.isEmpty()) {
            for (Interceptor interceptor : interceptorList) {
                builder.addNetworkInterceptor(interceptor);
            }
        }

        EventListener.Factory factory = RequestCommonParams.getFactory();
        if (factory != null) {
            builder.eventListenerFactory(factory);
        }

        okHttpClient = builder.build();
    }

    public Call enqueue(Request request, final HttpClientCallback handle) {
        return enqueueAsync(request, handle);
    }

    public Call enqueueCommon(Request request, final ClientCallback commonCallback) {
        Call call = okHttpClient.newCall(request);
        call.enqueue(commonCallback);
        return call;
    }

    public OkHttpClient getClient() {
        return okHttpClient;
    }

    /**
     * 异步请求，不会阻塞当前线程，流程完毕后，回调将处理在主线程
     *
     * @param request
     * @param handle
     * @return
     */
    public Call enqueueAsync(Request request, final HttpClientCallback handle) {
        Call call = okHttpClient.newCall(request);
        call.enqueue(new ClientCallback(handle, this));
        return call;
    }
}
