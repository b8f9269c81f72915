/*
 * Builds Retrofit service proxies that use Gson conversion and a 60-second connect timeout. The
 * Retrofit builder is cached while callers keep asking for the same base URL.
 */
package com.iflytek.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static final int TIME_OUT = 60;

    public static String API_BASE_URL = "";

    private static OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

    private static Retrofit.Builder retrofitBuilder = null;

    public static <S> S createService(String baseUrl, Class<S> serviceClass) {

        // A different base URL discards the cached builder. A missing trailing slash is added, so
        // host/api becomes host/api/.
        if (!baseUrl.equals(ServiceGenerator.API_BASE_URL)) {
            retrofitBuilder = null;
        }
        API_BASE_URL = baseUrl;


        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder().baseUrl(API_BASE_URL.endsWith("/") ? API_BASE_URL : API_BASE_URL + "/").addConverterFactory(GsonConverterFactory.create());
        }


        // The shared OkHttp builder is reused, and a new client is built on each call.
        okHttpBuilder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);

        OkHttpClient client = okHttpBuilder.build();

        Retrofit retrofit = retrofitBuilder.client(client).build();
        return retrofit.create(serviceClass);
    }


}
