/*
 * Hook that sees a request's error code and response and reports refreshed parameters through the
 * handler.
 */
package com.iflytek.elpmobile.simple.network.kt.api

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest

interface UpdateParamsListener {
    fun onUpdateParams(rq: SimpleHttpRequest, errorCode: String?, response: String?, updateParamsHandler: UpdateParamsHandler): Boolean
}
