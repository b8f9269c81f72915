/*
 * Holds the process-wide OkHttpClient that the HTTP layer fetches through getHttpClient. A default
 * client is built when the object is first touched, so the lateinit field is always set before any
 * read. registerClient swaps in a caller-supplied client, and later getHttpClient calls return
 * that one instead.
 */
package com.iflytek.ai.virtualman.http

import android.annotation.SuppressLint
import com.iflytek.ai.virtualman.common.AIVirCommonConstant
import com.iflytek.ai.virtualman.http.interceptor.AIVirRequestInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

@SuppressLint("SuspiciousIndentation")
object AIVirOkhttpClient {
    private lateinit var mHttpClient: OkHttpClient

    fun getHttpClient(): OkHttpClient {
        return mHttpClient
    }

    /**
     * Runs once on first access of the object. Its timeouts use
     * AIVirCommonConstant.TIME_UNITY_TIMEOUT, so their real length depends on that unit.
     */
    init {
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(5, AIVirCommonConstant.TIME_UNITY_TIMEOUT)
            .writeTimeout(30, AIVirCommonConstant.TIME_UNITY_TIMEOUT)
            .readTimeout(30, AIVirCommonConstant.TIME_UNITY_TIMEOUT)
            .callTimeout(30, AIVirCommonConstant.TIME_UNITY_TIMEOUT)
            .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
            .addNetworkInterceptor(AIVirRequestInterceptor())

        mHttpClient = clientBuilder.build()
    }

    /**
     * The given client replaces the default entirely, so the logging interceptor is present only
     * if the caller added it.
     */
    fun registerClient(httpClient: OkHttpClient) {
        mHttpClient = httpClient
    }
}
