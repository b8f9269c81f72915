/*
 * Hook called with a request and its raw response text before the result is handed back to the
 * caller.
 */
package com.iflytek.elpmobile.simple.network.interceptor;

import com.iflytek.elpmobile.simple.network.ISimpleHttpReq;

/**
 * 简易网络库
 * 返回拦截器，在得到网络请求返回结果时，可以通过这个做一些常见操作。
 * 例如签名校验，或者参数解码等等。
 * 注意！这里应该是同步，因为后面会把该操作之后的结果，回调到接口请求者。
 */
public interface ResponseInterceptor {

    void intercept(ISimpleHttpReq request, String response);
}
