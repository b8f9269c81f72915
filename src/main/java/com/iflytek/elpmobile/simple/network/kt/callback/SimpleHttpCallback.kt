/*
 * Typed callback that receives either an error code and message, or the parsed data.
 */
package com.iflytek.elpmobile.simple.network.kt.callback

interface SimpleHttpCallback<T> {
    fun onError(errCode: String, errMsg: String?)
    fun onSuccess(data: T)
}
