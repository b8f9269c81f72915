/*
 * HTTP client contract where enqueue reports asynchronously through an optional typed callback,
 * while execute runs the request and returns a SimpleResponse.
 */
package com.iflytek.elpmobile.simple.network.kt.api

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback
import com.iflytek.elpmobile.simple.network.kt.model.SimpleResponse

interface ISimpleHttpClient {
    fun <T> enqueue(req: SimpleHttpRequest, callBack: SimpleHttpCallback<T>?)
    fun execute(req: SimpleHttpRequest): SimpleResponse
}
