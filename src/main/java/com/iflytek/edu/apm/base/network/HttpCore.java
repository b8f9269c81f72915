/*
 * Lazily builds one shared OkHttpClient with 30-second connect, read and write timeouts and a
 * single retry interceptor; callers register urls for retry and can cancel everything in flight
 * through the client's dispatcher.
 */
package com.iflytek.edu.apm.base.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the SDK's requests; urls registered for retry are retried by its
 * RetryInterceptor.
 */
public class HttpCore {

    private static final int TIMEOUT_SECONDS = 30;
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HttpCore instance;

    private final RetryInterceptor mRetryInterceptor = new RetryInterceptor();
    private final OkHttpClient mOkHttpClient;

    public static HttpCore getInstance() {
        if (instance == null) {
            synchronized (HttpCore.class) {
                if (instance == null) {
                    instance = new HttpCore();
                }
            }
        }
        return instance;
    }

    private HttpCore() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(mRetryInterceptor)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void addRetry(String url) {
        mRetryInterceptor.add(url);
    }

    /**
     * Cancels both queued and running calls on this shared client, including calls started by
     * other callers.
     */
    public void cancelAllRequests() {
        mOkHttpClient.dispatcher().cancelAll();
    }
}
