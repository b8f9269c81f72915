/*
 * Opens the connection for the current request through the client and wraps it in a SimpleResponse
 * without calling proceed, so no interceptor placed after it ever runs. If connecting fails, the
 * connection is disconnected and the same exception is rethrown.
 */
package com.iflytek.elpmobile.simple.network.kt.core

import com.iflytek.elpmobile.simple.network.kt.interceptor.Interceptor
import com.iflytek.elpmobile.simple.network.kt.model.SimpleResponse
import java.io.IOException

/**
 * Description: Connect Interceptor before Execute   
 * <p>
 */
class ConnectInterceptor(private val client: SimpleHttpClientImpl) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): SimpleResponse {
        val connection = client.createConnection(chain.request())
        try {
            connection.connect()
            //return response with Connection
            return SimpleResponse(chain.request(), connection)
        } catch (throwable: Exception) {
            // when error, disconnect   
            connection.disconnect()
            throw throwable
        }
    }
}
