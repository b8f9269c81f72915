/*
 * Exception carrying a string error code and an optional message.
 */
package com.iflytek.elpmobile.simple.network.kt.coroutines.exception

class FailureException(val errCode: String, val errMsg: String?) : Exception()
