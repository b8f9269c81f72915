package com.iflytek.elpmobile.network.interceptor;

import java.util.Map;

/**
 * 请求头参数拦截器接口
 */
public interface HeaderParamsInterceptor {
    /**
     *  headers拦截器。此方法返回接口请求后台地址时需要添加的header参数，通用。
     * @return 需要添加的header参数
     */
    Map<String, String> headersInterceptor();
}
