/*
 * Moves callback and interceptor calls onto the main-thread handler held by ISimpleSDK, so results
 * produced on any thread reach listeners on the main looper. Each dispatch method returns at once,
 * and a null callback or a config without a result interceptor posts nothing. Success and error
 * use postDelayed with zero delay, and interception uses post, which ISimpleSDK turns into the
 * same zero-delay postDelayed. All three are therefore queued alike and run in the order they were
 * posted. The private post and notify pairs only forward.
 */
package com.iflytek.elpmobile.simple.network.kt.utils

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback
import com.iflytek.elpmobile.simple.network.kt.interceptor.ResultInterceptor
import com.iflytek.elpmobile.simple.network.kt.model.SimpleHttpConfig

/**
 * @description Process callback operation
 *
 */

internal object CallbackDispatcher {

    fun <T> dispatchSuccess(callback: SimpleHttpCallback<T>?, body: T) {
        callback?.let {
            // The body is captured by the Runnable, so onSuccess runs after the current
            // main-thread message ends, even when called from the main thread.
            ISimpleSDK.instance.postDelayed(Runnable { postSuccess(it, body) }, 0)
        }
    }

    /**
     * The request may be null, and errCode and body reach the interceptor unchanged.
     */
    fun <T> dispatchIntercept(config: SimpleHttpConfig, request: SimpleHttpRequest?, errCode: String, body: T?) {
        val interceptor: ResultInterceptor? = config.resultInterceptor
        interceptor?.let {
            ISimpleSDK.instance.post(Runnable { runInterceptor(it, request, errCode, body) })
        }
    }

    fun <T> dispatchError(callback: SimpleHttpCallback<T>?, url: String?, errCode: String, errMsg: String?) {
        callback?.let {
            ISimpleSDK.instance.postDelayed(Runnable { postError(it, url, errCode, errMsg) }, 0)
        }
    }

    private fun <T> postSuccess(callback: SimpleHttpCallback<T>, body: T) {
        notifySuccess(callback, body)
    }

    private fun <T> postError(callback: SimpleHttpCallback<T>, url: String?, errCode: String, errMsg: String?) {
        notifyError(callback, url, errCode, errMsg)
    }

    private fun runInterceptor(interceptor: ResultInterceptor, request: SimpleHttpRequest?, errCode: String, body: Any?) {
        interceptor.intercept(request, errCode, body)
    }

    private fun <T> notifySuccess(callback: SimpleHttpCallback<T>, body: T) {
        callback.onSuccess(body)
    }

    private fun <T> notifyError(callback: SimpleHttpCallback<T>, url: String?, errCode: String, errMsg: String?) {
        callback.onError(errCode, errMsg)
    }

}
