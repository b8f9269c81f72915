/*
 * Collects a client's settings: a required Converter, an optional connection creator, executor and
 * listeners, two timeouts, an ordered interceptor list, and JSON keys and a success code whose
 * defaults match ResultParser's constructor parameters.
 */
package com.iflytek.elpmobile.simple.network.kt.model

import com.iflytek.elpmobile.simple.network.kt.api.Converter
import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsListener
import com.iflytek.elpmobile.simple.network.kt.api.UrlConnectionCreator
import com.iflytek.elpmobile.simple.network.kt.interceptor.Interceptor
import com.iflytek.elpmobile.simple.network.kt.interceptor.ResultInterceptor
import java.util.concurrent.Executor

class SimpleHttpConfig(val converter: Converter) {
    var urlConnectionCreator: UrlConnectionCreator? = null
    var executor: Executor? = null
    var connectTimeout: Int = 10000
    var readTimeout: Int = 10000
    var updateParamsListener: UpdateParamsListener? = null
    var resultInterceptor: ResultInterceptor? = null

    val interceptors: MutableList<Interceptor> = arrayListOf()

    var errorCodeKey: String = "errorCode"
    var errorInfoKey: String = "errorInfo"
    var resultKey: String = "result"
    var successCode: String = "0"

    /**
     * Returns this so that calls can be chained; interceptors keep the order they were added in,
     * and duplicates are not filtered.
     */
    fun addInterceptor(interceptor: Interceptor): SimpleHttpConfig {
        interceptors.add(interceptor)
        return this
    }
}
