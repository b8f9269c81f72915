/*
 * Continues a request after a parameter refresh. On success it merges the refreshed parameters
 * into the same request object and enqueues it again on the given client with the original
 * callback. On failure it reports a fixed tag, code and message through CallbackDispatcher instead
 * of retrying.
 */
package com.iflytek.elpmobile.simple.network.kt.callback

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsHandler
import com.iflytek.elpmobile.simple.network.kt.core.SimpleHttpClientImpl
import com.iflytek.elpmobile.simple.network.kt.utils.CallbackDispatcher

class UpdateParamsCallback<T>(
    private val simpleHttpClient: SimpleHttpClientImpl,
    private val req: SimpleHttpRequest,
    private val callBack: SimpleHttpCallback<T>?
) : UpdateParamsHandler {

    override fun onUpdateParams(result: Boolean, updateParams: Map<String, String>?) {
        if (result) {
            updateParamsSuccess(updateParams)
        } else {
            updateParamsFail()
        }
    }

    private fun updateParamsSuccess(updateParams: Map<String, String>?) {
        if (updateParams != null) {
            for ((key, value) in updateParams) {
                req.putParam(key, value)
            }
        }
        // The request is enqueued again even when updateParams is null, so it is retried with its
        // existing parameters.
        simpleHttpClient.enqueue(req, callBack)
    }

    private fun updateParamsFail() {
        CallbackDispatcher.dispatchError(
            callBack,
            "SimpleHTTP",
            "8022",
            "\u4e1a\u52a1\u8bf7\u6c42\u66f4\u65b0\u53c2\u6570\u5931\u8d25"
        )
    }
}
