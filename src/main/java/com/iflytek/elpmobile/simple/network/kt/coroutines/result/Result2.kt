/*
 * Wraps a call outcome as either data or an error code and message, with chainable callbacks to
 * branch on it.
 */
package com.iflytek.elpmobile.simple.network.kt.coroutines.result

sealed class Result2<out T : Any> {

    data class Success<out T : Any>(val data: T) : Result2<T>()

    /**
     * Typed Nothing so one Failure instance fits any Result2<T>.
     */
    data class Failure(val code: String, val message: String?) : Result2<Nothing>() {
        override fun toString(): String = "Error(code=$code, error=$message)"
    }

    /**
     * Runs error only on Failure and returns the same instance so onSuccess can be chained after
     * it.
     */
    fun onFailure(error: (code: String, message: String?) -> Unit): Result2<T> {
        if (this is Failure) {
            error(this.code, this.message)
        }
        return this
    }

    /**
     * Unlike onFailure and onSuccess, invokes exactly one callback and returns nothing.
     */
    fun fold(success : (value: T) -> Unit, error: (code: String, message: String?) -> Unit) {
        when (this) {
            is Success -> success(this.data)
            is Failure -> error(this.code, this.message)
        }
    }

    fun onSuccess(success: (value: T) -> Unit): Result2<T> {
        if (this is Success) {
            success(this.data)
        }
        return this
    }

    override fun toString(): String {
        return when (this) {
            is Success -> "request success: -  data: $data"
            is Failure -> "request failed: - code:$code, error: $message"
        }
    }
}
