/*
 * Logs each request's method and URL before passing it on, then logs the response code with the
 * same URL once the rest of the chain has answered.
 */
package com.iflytek.elpmobile.network.okhttp;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.network.stetho.NetworkLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 共享 OkHttpClient 的网络拦截器：记录每个请求的地址和响应码
 */
public class DefaultNetworkInterceptor implements Interceptor {

    private static final String TAG = "DefaultNetworkInterceptor";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        NetworkLogger.debug(TAG, request.method() + " " + request.url());
        // If proceed throws an IOException, it propagates and the second log line is never
        // written.
        Response response = chain.proceed(request);
        NetworkLogger.debug(TAG, response.code() + " " + request.url());
        return response;
    }
}
