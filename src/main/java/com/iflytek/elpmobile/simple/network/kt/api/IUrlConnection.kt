/*
 * Abstracts one HTTP connection. Callers connect, read the response code, headers, content length
 * and body stream, then disconnect. The companion factory builds the default HttpUrlConnection
 * from a request and its connect and read timeouts.
 */
package com.iflytek.elpmobile.simple.network.kt.api

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.core.HttpUrlConnection
import java.io.IOException
import java.io.InputStream
import kotlin.jvm.JvmStatic

interface IUrlConnection {
    @Throws(IOException::class)
    fun connect()
    fun disconnect()
    @Throws(IOException::class)
    fun getResponseCode(): Int
    fun getContentLength(): Long
    fun getHeaderField(name: String): String?
    @Throws(IOException::class)
    fun getInputStream(): InputStream

    companion object {
        @JvmStatic
        fun create(request: SimpleHttpRequest, connectTimeout: Int, readTimeout: Int): IUrlConnection {
            return HttpUrlConnection.create(request, connectTimeout, readTimeout)
        }
    }
}
