/*
 * OkHttp interceptor that reports each request's URL to a static callback before sending it, and
 * the response's request URL after it returns.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UTestInterceptor implements Interceptor {
    public static CallBack mCallBack;
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mCallBack!=null){
            mCallBack.onRequest(request.url().toString());
        }
        // If proceed throws, onResponse is not called.
        Response response = chain.proceed(request);
        if (mCallBack!=null){
            mCallBack.onResponse(response.request().url().toString());
        }
        return response;
    }

    public interface CallBack{
        void onRequest(String url);
        void onResponse(String url);
    }
}
