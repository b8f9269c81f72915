/*
 * An interceptor receives a Chain exposing the current request and the client, and returns a
 * SimpleResponse, either built itself or obtained by calling proceed with the original or a
 * changed request.
 */
package com.iflytek.elpmobile.simple.network.kt.interceptor

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.ISimpleHttpClient
import com.iflytek.elpmobile.simple.network.kt.exception.RedirectException
import com.iflytek.elpmobile.simple.network.kt.model.SimpleResponse

import java.io.IOException

interface Interceptor {

    @Throws(IOException::class, RedirectException::class)
    fun intercept(chain: Chain): SimpleResponse

    interface Chain {
        fun request(): SimpleHttpRequest

        @Throws(IOException::class)
        fun proceed(request: SimpleHttpRequest): SimpleResponse

        fun simpleHttpClient(): ISimpleHttpClient
    }

    companion object {
        /**
         * Lets a lambda be written as Interceptor { chain -> ... }; crossinline because the block
         * runs inside an object.
         */
        inline operator fun invoke(crossinline block: (Chain) -> SimpleResponse): Interceptor =
            object : Interceptor {
                override fun intercept(chain: Chain): SimpleResponse = block(chain)
            }
    }
}
