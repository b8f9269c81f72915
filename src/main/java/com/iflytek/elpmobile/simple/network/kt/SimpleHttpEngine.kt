/*
 * Gives callers one entry point for HTTP requests. A Builder collects the converter, timeouts,
 * interceptors, executor and response keys into one SimpleHttpConfig, and build hands that config
 * to a new engine. The engine creates a SimpleHttpClientImpl from the config and delegates every
 * request to it. get and post only transform the request before enqueueing it. Because the
 * constructor is private, engines are made only through Builder.
 */
package com.iflytek.elpmobile.simple.network.kt

import com.iflytek.elpmobile.simple.network.kt.api.Converter
import com.iflytek.elpmobile.simple.network.kt.api.ISimpleHttpClient
import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsListener
import com.iflytek.elpmobile.simple.network.kt.api.UrlConnectionCreator
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback
import com.iflytek.elpmobile.simple.network.kt.core.SimpleHttpClientImpl
import com.iflytek.elpmobile.simple.network.kt.interceptor.Interceptor
import com.iflytek.elpmobile.simple.network.kt.interceptor.ResultInterceptor
import com.iflytek.elpmobile.simple.network.kt.model.SimpleHttpConfig
import com.iflytek.elpmobile.simple.network.kt.model.SimpleResponse
import java.io.IOException
import java.util.concurrent.Executor

/**
 * 代理类，所有的逻辑都由mSimpleHttpClient进行实现
 */
class SimpleHttpEngine private constructor(private val config: SimpleHttpConfig) {

    private val mSimpleHttpClient: ISimpleHttpClient

    init {
        // The client is created once per engine from the same config object the Builder filled.
        mSimpleHttpClient = SimpleHttpClientImpl(config)
    }

    /**
     * 发送异步请求
     *
     * @param req 请求内容
     * @param callBack 请求回调
     *
     * @see SimpleHttpClientImpl.enqueue
     */
    fun <T> enqueue(req: SimpleHttpRequest, callBack: SimpleHttpCallback<T>?) {
        // This call is asynchronous; callBack may be null.
        mSimpleHttpClient.enqueue(req, callBack)
    }

    /**
     * 发送同步请求
     *
     * @param req 请求内容
     * @return  请求成功，返回SimpleResponse进行后续处理
     * @see SimpleHttpClientImpl.execute
     *
     */
    @Throws(IOException::class)
    fun execute(req: SimpleHttpRequest): SimpleResponse =
        mSimpleHttpClient.execute(req)

    /**
     * 使用GET方式发起请求
     * @param req   请求内容
     */
    fun <T> get(req: SimpleHttpRequest, callBack: SimpleHttpCallback<T>?) {
        // Applies get() to the request and enqueues the result with the same callback; unlike
        // execute, this path is always asynchronous.
        req.get().let {
            enqueue(it, callBack)
        }
    }

    /**
     * 使用POST方式发起请求
     * @param req   请求内容
     */
    fun <T> post(req: SimpleHttpRequest, callBack: SimpleHttpCallback<T>?) {
        req.post().let {
            enqueue(it, callBack)
        }
    }

    /**
     * Reads the converter from the same config the client was built with.
     */
    fun getConverter(): Converter {
        return config.converter
    }

    /**
     * The converter is the only required argument; every other value stays as SimpleHttpConfig
     * sets it unless a setter is called, and each setter returns this for chaining.
     */
    class Builder(converter: Converter) {

        private val config: SimpleHttpConfig = SimpleHttpConfig(converter)

        /**
         * require throws IllegalArgumentException; for example, verifyPositive(0, "readTimeoutMs")
         * fails while a value of 1 passes.
         */
        private fun verifyPositive(value: Int, name: String = "Value") {
            require(value > 0) { "$name  > 0 required but it was + $value" }
        }

        /**
         * 添加拦截器，以便统一给request进行处理
         * @return  this，方便链式调用
         */
        fun addInterceptor(interceptor: Interceptor): Builder {
            config.addInterceptor(interceptor)
            return this
        }

        /**
         * Passes the builder's own config instance, so the engine sees every value set before this
         * call.
         */
        fun build() = SimpleHttpEngine(config)

        /**
         * 设置连接超时时间
         * @param connectTimeoutMs 超时时间，不合法直接抛异常
         * @return  this，方便链式调用
         */
        fun setConnectTimeout(connectTimeoutMs: Int): Builder {
            // The check runs before the assignment, so a rejected value leaves the config
            // unchanged; for example, setConnectTimeout(-5) throws and connectTimeout keeps its
            // previous value.
            verifyPositive(connectTimeoutMs, "connectTimeoutMs")
            config.connectTimeout = connectTimeoutMs
            return this
        }

        /**
         * 设置表示错误码的键值
         * @param errorCodeKey 例如：{"code": -600, info:"invalid token"}，则errorCodeKey = "code"
         * @return  this，方便链式调用
         */
        fun setErrorCodeKey(errorCodeKey: String): Builder {
            // The key is stored without any check, unlike the timeout setters.
            config.errorCodeKey = errorCodeKey
            return this
        }

        /**
         *
         * 设置表示错误码详细信息的键值
         * @param errorInfoKey  如：{"code": -600, info:"invalid token"}，则errorInfoKey = "info"
         * @return  this，方便链式调用
         */
        fun setErrorInfoKey(errorInfoKey: String): Builder {
            config.errorInfoKey = errorInfoKey
            return this
        }

        /**
         * 设置线程池
         * @param executor  线程池
         * @return  this，方便链式调用
         */
        fun setExecutor(executor: Executor): Builder {
            config.executor = executor
            return this
        }

        /**
         * 设置读取超时时间
         * @param readTimeoutMs 超时时间，不合法直接抛异常
         * @return  this，方便链式调用
         */
        fun setReadTimeout(readTimeoutMs: Int): Builder {
            // Uses the same check-then-assign order as setConnectTimeout.
            verifyPositive(readTimeoutMs, "readTimeoutMs")
            config.readTimeout = readTimeoutMs
            return this
        }

        /**
         * 设置该结果拦截器
         * @param resultInterceptor 结果拦截器
         * @return this，方便链式调用
         */
        fun setResultInterceptor(resultInterceptor: ResultInterceptor): Builder {
            // This is a single property, so a later call replaces any result interceptor set
            // earlier.
            config.resultInterceptor = resultInterceptor
            return this
        }

        /**
         * 设置表示请求内容所在JSONObject中的键值
         * @return  this，方便链式调用
         */
        fun setResultKey(resultKey: String): Builder {
            config.resultKey = resultKey
            return this
        }

        /**
         * 设置请求成功的code
         * @return  this，方便链式调用
         */
        fun setSuccessCode(successCode: String): Builder {
            config.successCode = successCode
            return this
        }

        /**
         * 设置参数更新监听器
         * @return  this，方便链式调用
         * @see UpdateParamsListener
         */
        fun setUpdateParamsListener(updateParamsListener: UpdateParamsListener): Builder {
            config.updateParamsListener = updateParamsListener
            return this
        }

        /**
         * 设置UrlConnection创建器
         * @return this，方便链式调用
         */
        fun setUrlConnectionCreator(urlConnectionCreator: UrlConnectionCreator): Builder {
            config.urlConnectionCreator = urlConnectionCreator
            return this
        }

    }
}
