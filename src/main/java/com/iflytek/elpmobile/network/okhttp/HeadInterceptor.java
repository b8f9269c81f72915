/*
 * Adds the header map from a HeaderParamsInterceptor to every outgoing request, asking for a fresh
 * map on each call.
 */
package com.iflytek.elpmobile.network.okhttp;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.network.interceptor.HeaderParamsInterceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上 HeaderParamsInterceptor 提供的通用请求头
 */
public class HeadInterceptor implements Interceptor {

    private final HeaderParamsInterceptor headerParamsInterceptor;

    public HeadInterceptor(HeaderParamsInterceptor headerParamsInterceptor) {
        this.headerParamsInterceptor = headerParamsInterceptor;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // A null provider, a null map or an empty map sends the request unchanged.
        Map<String, String> headers = headerParamsInterceptor == null ? null : headerParamsInterceptor.headersInterceptor();
        if (headers != null && !headers.isEmpty()) {
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // OkHttp rejects null header names and values, so such entries are skipped instead
                // of failing the request.
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces any existing value of that name rather than adding a
                    // second one.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
