/*
 * Reacts to an exception from the rest of the chain by re-running the whole request through the
 * client's execute with retryCount lowered by one. It does not retry when the count is already
 * zero or the error is a RedirectException.
 */
package com.iflytek.elpmobile.simple.network.kt.core

import com.iflytek.elpmobile.simple.network.kt.exception.RedirectException
import com.iflytek.elpmobile.simple.network.kt.interceptor.Interceptor
import com.iflytek.elpmobile.simple.network.kt.model.SimpleResponse
import java.io.IOException

/**  
 *
 * Description: Retry interceptor  
 *
 */
class RetryInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): SimpleResponse {
        try {
            return chain.proceed(chain.request())
        } catch (throwable: Exception) {
            // executeChain adds this interceptor only while retryCount is above zero, so a request
            // with retryCount 2 gets at most three attempts.
            val request = chain.request()
            //if no retries left or redirect error
            if (request.retryCount <= 0 || throwable is RedirectException) throw throwable
            //dec retryCount   
            return chain.simpleHttpClient().execute(req = request.copy(retryCount = request.retryCount - 1))
        }
    }
}
