/*
 * Wraps one OkHttpClientWrapper and sends asynchronous GET and POST requests through
 * RequestBuilder2. Each request carries a RequestParams object, an optional tag and a
 * CommonHandler for the result. The constructors choose the interceptors the wrapped client is
 * built with, or a subclass can pass in a ready wrapper. Request parameter interceptors and update
 * listeners go into static registries keyed by the hash code of the underlying OkHttpClient, so
 * they tie to this client's requests.
 */
package com.iflytek.elpmobile.network.service;

import com.iflytek.elpmobile.network.http.JudgeResponseUtil;
import com.iflytek.elpmobile.network.http.RequestCommonParams;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.network.interceptor.HeaderParamsInterceptor;
import com.iflytek.elpmobile.network.interceptor.RequestParamsInterceptor;
import com.iflytek.elpmobile.network.okhttp.HeadInterceptor;
import com.iflytek.elpmobile.network.okhttp.OkHttpClientWrapper;
import com.iflytek.elpmobile.network.okhttp.RequestBuilder2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * http 网络服务类
 *
 */
public class NetworkService {

    /**
     * Set once by whichever constructor runs; every request and registration of this instance goes
     * through it.
     */
    private final OkHttpClientWrapper mHttpClient;

    public NetworkService(HeaderParamsInterceptor headerParamsInterceptor) {
        // The header interceptor is wrapped as an OkHttp Interceptor and becomes the only
        // interceptor of the new client.
        HeadInterceptor headInterceptor = new HeadInterceptor(headerParamsInterceptor);
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(headInterceptor);
        mHttpClient = new OkHttpClientWrapper(interceptorList);
    }

    public NetworkService() {
        // Builds a client with an empty interceptor list.
        this(new ArrayList<>());
    }

    public NetworkService(List<Interceptor> interceptorList) {
        mHttpClient = new OkHttpClientWrapper(interceptorList);
    }

    /**
     * 可供子类构造器定制 OkHttpClientWrapper 用
     *
     * @param httpClient
     */
    protected NetworkService(OkHttpClientWrapper httpClient) {
        mHttpClient = httpClient;
    }

    /**
     * get 异步请求
     *
     * @param url             */
    public void get(String url, RequestParams params, ResponseHandler.CommonHandler commonHandler) {
        get(url, params, null, commonHandler);
    }

    /**
     * post 异步请求
     *
     * @param url             */
    public void post(String url, RequestParams params, ResponseHandler.CommonHandler commonHandler) {
        // Delegates with a null tag, as the three-argument get does.
        post(url, params, null, commonHandler);
    }

    /**
     * 获取 OkHttpClient
     *
     * @return */
    public OkHttpClient getOkHttpClient() {
        return mHttpClient.getClient();
    }

    /**
     * get 异步请求
     *
     * @param url             */
    public void get(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler commonHandler) {
        RequestBuilder2.enqueueGet(mHttpClient, url, params, false, tag, commonHandler);
    }

    /**
     * post 异步请求
     *
     * @param url             */
    public void post(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler commonHandler) {
        RequestBuilder2.enqueuePost(mHttpClient, url, params, false, tag, commonHandler);
    }

    /**
     * 设置请求参数拦截器
     *
     * @param requestParamsInterceptor
     */
    public void setRequestParamsInterceptor(RequestParamsInterceptor requestParamsInterceptor) {
        // The key is the hash code of the client object, the same key setUpdateParamsListener
        // uses, so both registrations attach to this client; services built on one shared wrapper
        // share the key.
        RequestCommonParams.addRequestParamsInterceptor(mHttpClient.getClient().hashCode(),
                requestParamsInterceptor);
    }

    /**
     * 设置更新请求参数的监听器
     *
     * @param updateParamsListener
     */
    public void setUpdateParamsListener(ResponseHandler.UpdateParamsListener updateParamsListener) {
        JudgeResponseUtil.addUpdateParamsListener(mHttpClient.getClient().hashCode(),
                updateParamsListener);
    }
}
