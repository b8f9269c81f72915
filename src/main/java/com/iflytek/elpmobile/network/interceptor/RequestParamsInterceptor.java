package com.iflytek.elpmobile.network.interceptor;

import com.iflytek.elpmobile.network.http.RequestParams;

/**
 * 网络请求参数拦截器接口
 */
public interface RequestParamsInterceptor {
    /**
     * 网络请求Params拦截器
     *
     * @param params 通过拦截器添加params参数，可空
     * @param url    请求的url
     */
    void paramsInterceptor(final RequestParams params, final String url);
}
