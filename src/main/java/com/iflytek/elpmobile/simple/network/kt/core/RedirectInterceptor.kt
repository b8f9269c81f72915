package com.iflytek.elpmobile.simple.network.kt.core

import com.iflytek.elpmobile.simple.network.kt.exception.RedirectException
import com.iflytek.elpmobile.simple.network.kt.interceptor.Interceptor
import com.iflytek.elpmobile.simple.network.kt.model.SimpleResponse
import com.iflytek.elpmobile.simple.network.kt.utils.HttpUtils
import java.io.IOException

/**  
 *
 * Description:The Redirect interceptor  
 *
 */
class RedirectInterceptor : Interceptor {

    @Throws(RedirectException::class, IOException::class)
    override fun intercept(chain: Interceptor.Chain): SimpleResponse {
        var response = chain.proceed(chain.request())
        var redirectCount = 0
        // Follows at most five redirects: on a sixth redirect response redirectCount is already 5
        // and it throws. Each hop goes on down the chain from here, so a hop's own redirect comes
        // back to this loop and counts too.
        while (HttpUtils.isHttpRedirect(response.responseCode)) {
            val newResponse: SimpleResponse
            try {
                val newLocation: String? = response.getHeaderField("Location")
                if (newLocation.isNullOrEmpty()) {
                    throw RedirectException("url:${chain.request().url} Received empty or null redirect url")
                }
                if (redirectCount >= 5) {
                    throw RedirectException("url:${chain.request().url},Too many (> 5) redirects!")
                }
                // Each hop copies the first request and changes only the URL, so the method, body
                // and retryCount carry over.
                val rePreRequest = chain.request().copy(url = newLocation)
                newResponse = chain.proceed(rePreRequest)
            } catch (throwable: Throwable) {
                // On any failure the pending redirect response is closed before rethrowing, so its
                // connection is not left open.
                response.disconnect()
                throw throwable
            }
            redirectCount++
            // disconnect old HTTPConnection  
            response.disconnect()
            response = newResponse
        }
        return response
    }
}
