/*
 * Delivers the outcome of an asynchronous data request; result may be null.
 */
package com.iflytek.aixue.process.communication.callback

/**
 * 异步取数的结果；errorCode 为 "-500" 表示没有人提供数据
 */
interface ResultCallback {
    fun onResult(result: String?, errorCode: String)
}
