package com.iflytek.elpmobile.network.http;

/**
 * T is the value get/post return and E is the underlying client. HttpClientImp binds them to
 * OkHttp Request and OkHttpClient. In that binding, overloads without a tag pass null, and
 * overloads without needToken pass true.
 */
public interface IHttpClient<T, E> {
    /**
     * 取消请求
     *
     * @param tag          请求标识
     * @param needCallback 取消后是否回调
     * @param cancelCode   取消原因
     */
    void cancel(Object tag, boolean needCallback, int cancelCode);

    /**
     * 取消所有请求
     */
    void cancelAll();

    /**
     * 获得 okhttpclient
     * @return
     */
    E getHttpClient();

    /**
     * 发起get请求
     * @param url
     * @param params
     * @param commonHandler
     * @return
     */
    T get(String url, RequestParams params, ResponseHandler.CommonHandler commonHandler);

    /**
     * 发起post请求
     * @param url
     * @param params
     * @param commonHandler
     * @return
     */
    T post(String url, RequestParams params, ResponseHandler.CommonHandler commonHandler);

    /**
     * 发起get请求
     * @param url
     * @param params
     * @param tag
     * @param commonHandler
     * @return
     */
    T get(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler commonHandler);

    /**
     * 发起post请求
     * @param url
     * @param params
     * @param tag
     * @param commonHandler
     * @return
     */
    T post(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler commonHandler);

    /**
     * 发起get请求
     * @param url
     * @param params
     * @param needToken     是否需加token
     * @param tag
     * @param commonHandler
     * @return
     */
    T get(String url, RequestParams params, boolean needToken, Object tag, ResponseHandler.CommonHandler commonHandler);

    /**
     * 发起post请求
     * @param url
     * @param params
     * @param needToken
     * @param tag
     * @param commonHandler
     * @return
     */
    T post(String url, RequestParams params, boolean needToken, Object tag, ResponseHandler.CommonHandler commonHandler);
}
