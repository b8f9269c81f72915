/*
 * Exception carrying a string error code alongside a message, which also becomes the exception's
 * own message.
 */
package com.iflytek.ai.virtualman.exception

class AIVirError(
    val errorCode: String,
    val errorMsg: String,
    private var throwable: Throwable?=null
) : Exception(errorMsg)
