/*
 * Runs HTTP requests through a per-request interceptor chain and turns the responses into callback
 * results. execute runs the chain on the calling thread and returns the response. enqueue runs it
 * on the executor, parses a 200 body with ResultParser and dispatches intercept, success or error
 * callbacks, then disconnects. Exceptions and non-200 codes become error callbacks, and failed
 * results may be handed to the config's updateParamsListener.
 */
package com.iflytek.elpmobile.simple.network.kt.core

import android.util.Log
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.ISimpleHttpClient
import com.iflytek.elpmobile.simple.network.kt.api.IUrlConnection
import com.iflytek.elpmobile.simple.network.kt.callback.ResultSimpleHttpCallback
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback
import com.iflytek.elpmobile.simple.network.kt.callback.UpdateParamsCallback
import com.iflytek.elpmobile.simple.network.kt.exception.GenericException
import com.iflytek.elpmobile.simple.network.kt.interceptor.Interceptor
import com.iflytek.elpmobile.simple.network.kt.model.ResultParser
import com.iflytek.elpmobile.simple.network.kt.model.SimpleHttpConfig
import com.iflytek.elpmobile.simple.network.kt.model.SimpleResponse
import com.iflytek.elpmobile.simple.network.kt.utils.CallbackDispatcher
import com.iflytek.elpmobile.simple.network.kt.utils.CallbackTypeResolver
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Description: Core class to impl
 *
 */
class SimpleHttpClientImpl(private val config: SimpleHttpConfig) : ISimpleHttpClient {
    private val executor: Executor

    init {
        val executorTmp = config.executor
        // With no configured executor, builds a pool with no idle core threads, unbounded growth
        // and a 60 second idle timeout. Because a SynchronousQueue holds no tasks, each enqueue
        // either reuses an idle thread or starts a new one.
        this.executor = executorTmp ?: ThreadPoolExecutor(
            /* corePoolSize = */ 0,
                /* maximumPoolSize = */ Int.MAX_VALUE,
                /* keepAliveTime = */ 60,
                /* unit = */TimeUnit.SECONDS,
                /* workQueue = */workQueue,
                /* threadFactory = */threadFactory
        )
    }

    /**
     * async
     */
    override fun <T> enqueue(req: SimpleHttpRequest, callback: SimpleHttpCallback<T>?) {
        // Returns at once, and results and failures reach the caller only through callback.
        this.executor.execute { executeWithCallback<T>(req, callback) }
    }


    /**
     * sync execute
     */
    @Throws(IOException::class)
    override fun execute(req: SimpleHttpRequest): SimpleResponse {
        // Exceptions propagate unmapped, and the returned response is still connected, so the
        // caller has to read it and disconnect.
        return executeChain(req)
    }


    /**
     * create interceptor chain for execute
     */
    private fun executeChain(request: SimpleHttpRequest): SimpleResponse {
        // RetryInterceptor comes first so its retry covers every later step, and
        // ConnectInterceptor comes last because it answers without proceeding. For example,
        // retryCount 1 with one configured interceptor gives Retry, custom, Redirect, Connect.
        val interceptors = arrayListOf<Interceptor>()
        if (request.retryCount > 0) {
            interceptors.add(RetryInterceptor())
        }
        interceptors.addAll(config.interceptors)
        //Redirect Interceptor
        interceptors.add(RedirectInterceptor())
        //ConnectInterceptor
        interceptors.add(ConnectInterceptor(this))
        //execute
        return RealChain(
            interceptors = interceptors,
            index = 0,
            request = request,
            client = this
        ).proceed(request = request)
    }

    /**
     * Exceptions from the chain and from parsing or converting in handleResponse all land in the
     * catch below.
     */
    private fun <T> executeWithCallback(request: SimpleHttpRequest, callback: SimpleHttpCallback<T>?) {
        try {
            val response = executeChain(request)
            handleResponse(response, request, callback)
        } catch (throwable: Exception) {
            val errCode: Int
            val errMsg: String
            // Maps known exception types to fixed codes. FileNotFoundException puts the request
            // URL in the message, and any other type sends its full stack trace as the message.
            when (throwable) {
                is UnknownHostException -> {
                    errCode = 8023
                    errMsg = "无法连接至网络【$errCode】"
                }

                is FileNotFoundException -> {
                    errCode = 400
                    errMsg = "无法访问该网址:" + request.url
                }

                is SocketTimeoutException -> {
                    errCode = 8024
                    errMsg = "网络请求超时"
                }

                else -> {
                    errCode = 8020
                    errMsg = Log.getStackTraceString(throwable)
                }
            }
            CallbackDispatcher.dispatchError(callback, "SimpleHTTP", errCode.toString(), errMsg)
        }
    }

    /**
     * real impl of http result
     */
    @Throws(Exception::class)
    private fun <T> dispatchResult(request: SimpleHttpRequest, s: String?, callback: SimpleHttpCallback<T>?) {
        // With neither a callback nor a listener there is nobody to report to, so the body is not
        // parsed.
        if (callback == null && config.updateParamsListener == null) {
            return
        }
        // A null body is parsed as an empty string. A ResultSimpleHttpCallback supplies its own
        // success code and key names, so one request can use a different result format from the
        // client default.
        val parser = if (callback is ResultSimpleHttpCallback<T>) {
            ResultParser(
                    s.orEmpty(),
                    callback.successCode,
                    callback.errorCodeKey,
                    callback.resultKey,
                    callback.errorInfoKey)
        } else {
            // fall back to the keys of the client config
            ResultParser(
                    result = s.orEmpty(),
                    successCode = config.successCode,
                    errorCodeKey = config.errorCodeKey,
                    resultKey = config.resultKey,
                    errorInfoKey = config.errorInfoKey)
        }

        if (parser.isSuccessful) {
            if (callback != null) {
                // Takes T from the callback's typeArgument, then from its generic declaration. If
                // both are null it throws GenericException, which executeWithCallback reports with
                // code 8020.
                val type = (if (callback is ResultSimpleHttpCallback<T>) callback.typeArgument else null)
                        ?: CallbackTypeResolver.resolveCallbackType(callback)
                        ?: throw GenericException("${callback}泛型类型获取失败")
                //get data
                val response = parser.getResponse<T>(config.converter, type)
                //intercept
                CallbackDispatcher.dispatchIntercept(
                        config = config,
                        request = request,
                        errCode = parser.errorCode,
                        body = response)
                //success
                CallbackDispatcher.dispatchSuccess(callback = callback,
                        body = response!!)
            }
        } else {
            // The listener gets the request, error code, raw body and an UpdateParamsCallback tied
            // to this client, request and callback. Returning false sends the normal error
            // callback.
            val updateParamsListener = config.updateParamsListener
            if (updateParamsListener != null) {
                val customUpdateCallback = UpdateParamsCallback(this,
                        request, callback)
                val updated: Boolean = updateParamsListener.onUpdateParams(
                        request,
                        parser.errorCode,
                        parser.responseStr,
                        customUpdateCallback)
                //if not updated
                if (!updated) {
                    CallbackDispatcher.dispatchError(callback, "SimpleHTTP",
                            parser.errorCode, parser.errorInfo)
                }
            } else {
                CallbackDispatcher.dispatchError(callback, "SimpleHTTP",
                        parser.errorCode, parser.errorInfo)
            }
        }
    }

    @Throws(Exception::class)
    private fun <T> handleResponse(response: SimpleResponse, request: SimpleHttpRequest, callback: SimpleHttpCallback<T>?) {
        try {
            val responseCode = response.responseCode
            when (responseCode) {
                // Only 200 is parsed; every other status, other 2xx codes included, becomes an
                // error whose code is the status. The finally block disconnects on every path.
                200 -> dispatchResult(request, response.string(false), callback)
                else -> CallbackDispatcher.dispatchError(callback, "SimpleHTTP",
                        responseCode.toString(), "http error【$responseCode】")
            }
        } catch (e: Exception) {
            throw e
        } finally {
            response.disconnect()
        }
    }

    /**
     * create Connection for req
     */
    @Throws(IOException::class)
    fun createConnection(req: SimpleHttpRequest): IUrlConnection {
        // Precedence is the request's creator unless it returns null, then the config's creator,
        // then IUrlConnection.create, all with the config timeouts.
        val requestCreator = req.urlConnectionCreator
        if (requestCreator != null) {
            val connection: IUrlConnection? = requestCreator.onCreateUrlConnection(
                    req, config.connectTimeout, config.readTimeout)
            if (connection != null) {
                return connection
            }
        }
        val configCreator = config.urlConnectionCreator
        return if (configCreator != null) configCreator.onCreateUrlConnection(req,
                config.connectTimeout, config.readTimeout)
        else IUrlConnection.create(req, config.connectTimeout, config.readTimeout)
    }

    /**
     * Shared by every client using the default pool, so those pools use one SynchronousQueue and
     * one thread counter.
     */
    private companion object {
        private val workQueue = SynchronousQueue<Runnable>()
        private val threadFactory = object : ThreadFactory {
            // Starts at 1, so threads are named SimpleHttp#1, SimpleHttp#2 and so on.
            private val threadCounter = AtomicLong(1)
            override fun newThread(runnable: Runnable): Thread {
                val thread = Thread(runnable, "SimpleHttp#" + this.threadCounter.getAndIncrement())
                // Non-daemon threads keep the process alive while a request runs, and uncaught
                // errors are logged under the SimpleHttp tag.
                thread.isDaemon = false
                thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e -> logUncaughtException(t, e) }
                return thread
            }

            private fun logUncaughtException(thread: Thread, throwable: Throwable) {
                val msg = thread.name + ":" + throwable.message
                Log.e("SimpleHttp", msg, throwable)
            }
        }
    }
}
