/*
 * Passes a request through an ordered interceptor list. Each proceed builds the next chain at
 * index + 1 carrying the possibly changed request, then hands it to the interceptor at the current
 * index. Chains are never mutated, so an interceptor may call proceed on its chain more than once,
 * as the redirect loop does.
 */
package com.iflytek.elpmobile.simple.network.kt.core

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.ISimpleHttpClient
import com.iflytek.elpmobile.simple.network.kt.interceptor.Interceptor
import com.iflytek.elpmobile.simple.network.kt.model.SimpleResponse

/**  
 *
 * Description: Real Chain   
 *
 */
class RealChain(private val interceptors: List<Interceptor>, private val index: Int, private val request: SimpleHttpRequest, private val client: ISimpleHttpClient) : Interceptor.Chain {


    private fun copy(index: Int, request: SimpleHttpRequest, client: ISimpleHttpClient): RealChain {
        return RealChain(interceptors, index, request, client)
    }

    override fun proceed(request: SimpleHttpRequest): SimpleResponse {
        // An index past the end means the last interceptor called proceed instead of producing a
        // response itself.
        if (index >= interceptors.size) throw IllegalStateException("Check failed.")
        //new Chain
        val next = copy(index = index + 1, request = request, client = client)
        //next Interceptor
        val interceptor = interceptors[index]
        // invoke Next Interceptor to intercept 
        return interceptor.intercept(next)
    }

    override fun request(): SimpleHttpRequest {
        return request
    }

    override fun simpleHttpClient(): ISimpleHttpClient {
        return client
    }
}
