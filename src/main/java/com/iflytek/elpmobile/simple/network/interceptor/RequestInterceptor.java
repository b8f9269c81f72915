/*
 * Hook that receives an outgoing request object to alter it before it is sent.
 */
package com.iflytek.elpmobile.simple.network.interceptor;

import com.iflytek.elpmobile.simple.network.ISimpleHttpReq;

/**
 * 简易网络库
 * 请求拦截器，在实际网络请求发出前，可以做一些加工。
 * 例如签名，或者参数编码等等。
 */
public interface RequestInterceptor {

    void intercept(ISimpleHttpReq request);
}
