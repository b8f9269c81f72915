/*
 * Models one HTTP request as a mutable object holding url, method, headers, params, raw body,
 * retry settings, a tag and an optional connection creator. The constructor is private, so
 * instances come only from the nested Builder or from copy. The mutators return the same instance
 * for chaining. The body (dataBytes) and the address (requestUrl) are computed from the current
 * state on every read, and for any method other than "POST", non-empty params are also placed in
 * the query string.
 */
package com.iflytek.elpmobile.simple.network.kt

import com.iflytek.elpmobile.simple.network.kt.api.UrlConnectionCreator
import com.iflytek.elpmobile.simple.network.kt.utils.HttpUtils

/**
 * Http Request Bean
 */
open class SimpleHttpRequest private constructor(
    val url: String,
    var method: String = "GET",
    var headers: MutableMap<String, String> = mutableMapOf(),
    var params: MutableMap<String, String>? = null,
    var data: ByteArray = byteArrayOf(),
    var retryCount: Int = 0,
    var tag: Any? = null,
    var isAsString: Boolean = true,
    var urlConnectionCreator: UrlConnectionCreator? = null
) {

    open val dataBytes: ByteArray
        get() {
            // Raw data takes priority, so params are ignored for the body whenever data is
            // non-empty. With no data and no params, the body is an empty array.
            return if (data.isNotEmpty()) {
                data
            } else if (!params.isNullOrEmpty()) {
                // The media type is compared without its parameters, so "application/json; charset=utf-8"
                // is also encoded as JSON.
                if (headers["Content-Type"]?.substringBefore(';')?.trim().equals("application/json", ignoreCase = true)) {
                    HttpUtils.mapToJson(params).toByteArray(Charsets.UTF_8)
                } else {
                    HttpUtils.mapToQueryParams(params).toByteArray(Charsets.UTF_8)
                }
            } else byteArrayOf()
        }

    /**
     * Unless given, the maps and the data array of the copy are copies of this request's.
     */
    @JvmOverloads
    fun copy(
        url: String = this.url,
        method: String = this.method,
        headers: MutableMap<String, String> = this.headers.toMutableMap(),
        params: MutableMap<String, String>? = this.params?.toMutableMap(),
        data: ByteArray = this.data.copyOf(),
        retryCount: Int = this.retryCount,
        tag: Any? = this.tag,
        isAsString: Boolean = this.isAsString,
        urlConnectionCreator: UrlConnectionCreator? = this.urlConnectionCreator
    ): SimpleHttpRequest {
        // This is the only construction path outside the class apart from Builder, because the
        // constructor is private.
        return SimpleHttpRequest(
            url,
            method,
            headers,
            params,
            data,
            retryCount,
            tag,
            isAsString,
            urlConnectionCreator
        )
    }

    /**
     * The builder wraps one request instance from the start, so build returns that same object
     * each time. Builder calls made after build still change a request that has already been
     * handed out.
     */
    class Builder(url: String) {

        private val request: SimpleHttpRequest = SimpleHttpRequest(url)

        init {
            // This sets a form-encoded default, so dataBytes produces a query string unless
            // setMediaType or putHeader later changes Content-Type.
            request.putHeader("Content-Type", "application/x-www-form-urlencoded")
        }

        fun setPost(): Builder {
            this.request.post()
            return this
        }

        fun setGet(): Builder {
            this.request.get()
            return this
        }

        fun data(data: ByteArray): Builder {
            request.data = data
            return this
        }

        fun headers(headers: MutableMap<String, String>): Builder {
            // This replaces the whole map, which drops the default Content-Type and any earlier
            // putHeader entries unless the new map includes them.
            request.headers = headers
            return this
        }

        fun params(params: MutableMap<String, String>?): Builder {
            request.params = params
            return this
        }

        fun putHeader(key: String, value: String): Builder {
            this.request.putHeader(key, value)
            return this
        }

        fun putParam(key: String, value: String): Builder {
            this.request.putParam(key, value)
            return this
        }

        fun setUrlConnectionCreator(urlConnectionCreator: UrlConnectionCreator): Builder {
            request.urlConnectionCreator = urlConnectionCreator
            return this
        }

        fun setAsString(isAsString: Boolean): Builder {
            request.isAsString = isAsString
            return this
        }

        fun setMediaType(mediaType: String): Builder {
            this.request.putHeader("Content-Type", mediaType)
            return this
        }

        fun setRetryCount(retryCount: Int): Builder {
            request.retryCount = retryCount
            return this
        }

        fun tag(tag: Any?): Builder {
            request.tag = tag
            return this
        }

        fun build(): SimpleHttpRequest {
            return request
        }
    }

    fun get(): SimpleHttpRequest {
        this.method = "GET"
        return this
    }

    fun post(): SimpleHttpRequest {
        this.method = "POST"
        return this
    }

    fun putHeader(key: String, value: String): SimpleHttpRequest {
        headers[key] = value
        return this
    }

    fun putParam(key: String, value: String): SimpleHttpRequest {
        (params ?: mutableMapOf<String, String>().also { params = it })[key] = value
        return this
    }

    fun removeHeader(key: String): SimpleHttpRequest {
        headers.remove(key)
        return this
    }

    fun removeParam(key: String): SimpleHttpRequest {
        params?.remove(key)
        return this
    }

    protected open fun getRequestUrl(method: String): String {
        // The comparison is case-sensitive, so only the exact string "POST" keeps params out of
        // the url.
        if ("POST" == method || params.isNullOrEmpty()) {
            return url
        }

        if (url.endsWith("?")) {
            return url + HttpUtils.mapToQueryParams(params)
        }
        return if (url.contains("?")) {
            // Parameters already in the url are merged into params and the query is rebuilt
            val urlParameters = HttpUtils.getUrlParameters(url)
            // This writes into this request's own params, and a url value replaces a param with
            // the same key. For example, url "h/p?a=1" with params {a=9, b=2} leaves params as
            // {a=1, b=2}, and the result is "h/p?" followed by those two pairs.
            params!!.putAll(urlParameters)
            val endIndex = url.indexOf("?")
            // The substring keeps the '?' (endIndex + 1), so the rebuilt query is appended
            // directly after it.
            val baseUrl = url.substring(0, endIndex + 1)
            val query = HttpUtils.mapToQueryParams(params)
            baseUrl + query
        } else {
            url + "?" + HttpUtils.mapToQueryParams(params)
        }
    }

    /**
     * This is recomputed on each read from the current method and params, so it reflects calls
     * made after build.
     */
    val requestUrl: String get() = getRequestUrl(method)
}
