/*
 * Wraps SimpleHttpEngine's callback API in suspend functions that return Result2 instead of
 * throwing. Each public method suspends in suspendCancellableCoroutine, builds or re-marks a
 * request, and passes it with a ContinuationCallback to enqueueAndResume. The engine then calls
 * onSuccess or onError, which resumes the waiting coroutine once. Callers pass the result Type
 * explicitly because the callback's reflective type lookup is overridden.
 */
package com.iflytek.elpmobile.simple.network.kt.coroutines

import android.util.Log
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.callback.ResultSimpleHttpCallback
import com.iflytek.elpmobile.simple.network.kt.coroutines.exception.FailureException
import com.iflytek.elpmobile.simple.network.kt.coroutines.result.Result2
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class CoroutineHttpClient(private val httpEngine: SimpleHttpEngine) {

    /**
     * Builds a GET request from copies of params and headers. A null params map reaches the
     * builder as null, and headers defaults to an empty map.
     */
    suspend fun <T : Any> getParams(
        url: String,
        params: Map<String, String>?,
        headers: Map<String, String> = mutableMapOf(),
        type: Type
    ): Result2<T> = suspendCancellableCoroutine<Result2<T>> { cont ->
        enqueueAndResume(
                request = SimpleHttpRequest.Builder(url).params(params?.toMutableMap()).headers(headers.toMutableMap()).setGet().build(),
                callback = ContinuationCallback(type, cont)
        )
    }

    /**
     * Marks the caller's request as GET with request.get() before enqueueing it.
     */
    suspend fun <T : Any> requestGet(
            request: SimpleHttpRequest,
            type: Type
    ): Result2<T> = suspendCancellableCoroutine<Result2<T>> { cont ->
        enqueueAndResume(
                request = request.get(),
                callback = ContinuationCallback(type, cont)
        )
    }

    suspend fun <T : Any> postParams(
        url: String,
        params: Map<String, String>?,
        headers: Map<String, String> = mutableMapOf(),
        type: Type
    ): Result2<T> = suspendCancellableCoroutine<Result2<T>> { cont ->
        enqueueAndResume(
                request = SimpleHttpRequest.Builder(url).params(params?.toMutableMap()).headers(headers.toMutableMap()).setPost().build(),
                callback = ContinuationCallback(type, cont)
        )
    }

    suspend fun <T : Any> requestPost(
            request: SimpleHttpRequest,
            type: Type
    ): Result2<T> = suspendCancellableCoroutine<Result2<T>> { cont ->
        enqueueAndResume(
                request = request.post(),
                callback = ContinuationCallback(type, cont)
        )
    }

    /**
     * Bridges engine callbacks to one continuation. Because of the isActive checks, a callback
     * that arrives after cancellation or after an earlier resume is dropped, so the continuation
     * is never resumed twice.
     */
    private class ContinuationCallback<T : Any>(
            private val resultType: Type,
            private val cancellableContinuation: CancellableContinuation<Result2<T>>
    ) : ResultSimpleHttpCallback<T>() {

        override fun onError(errCode: String, errMsg: String?) {
            if (cancellableContinuation.isActive) {
                cancellableContinuation.resume(Result2.Failure(errCode, errMsg))
            }
        }

        override fun onSuccess(data: T) {
            if (cancellableContinuation.isActive) {
                cancellableContinuation.resume(Result2.Success(data))
            }
        }

        /**
         * Returns the Type the caller supplied, because T is erased at runtime and this class
         * cannot resolve it by reflection.
         */
        override val type: Type
            get() = resultType
    }

    /**
     * These are the failure codes that enqueueAndResume uses for unexpected throwables (-1) and
     * for a CancellationException thrown while enqueueing (-1000).
     */
    companion object {
        const val unknownErrorCode = "-1"
        const val cancelledCode = "-1000"
    }

    private fun <T : Any> enqueueAndResume(
            request: SimpleHttpRequest,
            callback: ContinuationCallback<T>
    ) {
        // Throwables raised synchronously by enqueue are caught here and reported to the suspended
        // caller as failures.
        try {
            httpEngine.enqueue(request, callback)
        } catch (e: Throwable) {
            // The mapped failure is handed on to the callback.
            when (e) {
                is FailureException -> {
                    callback.onError(e.errCode, e.errMsg)
                }
                is CancellationException -> {
                    // On the JVM, java.util.concurrent.CancellationException is the same type that
                    // kotlinx.coroutines uses for cancellation, so coroutine cancellation also
                    // lands here.
                    callback.onError(cancelledCode, e.message)
                }
                else -> {
                    // Any other throwable, for example an IllegalArgumentException thrown by the
                    // engine, resumes the caller with Failure("-1", full stack trace text).
                    callback.onError(unknownErrorCode, Log.getStackTraceString(e))
                }
            }
        }
    }

}
