package com.iflytek.elpmobile.simple.network.kt.interceptor

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest

/**
 * Receives each request's error code, and result defaults to null.
 */
interface ResultInterceptor {

    /**
     * 结果拦截器
     * @param simpleHttpRequest 请求体
     * @param errorCode 结果code
     * @param result  结果
     */
    fun intercept(simpleHttpRequest: SimpleHttpRequest?, errorCode: String, result: Any? = null)
}
