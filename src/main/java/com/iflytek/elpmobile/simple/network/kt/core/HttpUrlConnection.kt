/*
 * Wraps a connection built by HttpConnectionFactory for one request, using the given timeouts, and
 * exposes it through IUrlConnection. connect() must run first. For POST it stores the request
 * bytes, sets Content-Length, connects and then streams the body through writeBody, which
 * subclasses may override. Other methods only connect. The getters read status, headers, length
 * and body straight from the underlying connection.
 */
package com.iflytek.elpmobile.simple.network.kt.core

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.IUrlConnection
import com.iflytek.elpmobile.simple.network.kt.utils.HttpConnectionFactory
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/** 
 * Description: impl of IUrlConnection
 *
 */
open class HttpUrlConnection(private val request: SimpleHttpRequest,
                             connectTimeout: Int,
                             readTimeout: Int) : IUrlConnection {

    /**
     * Reads requestBody, which connect() sets before opening the output stream, and writes nothing
     * when it is null or empty.
     */
    protected open fun writeBody(outputStream: OutputStream) {
        val bytes = requestBody
        if (bytes != null && bytes.isNotEmpty()) {
            outputStream.write(bytes)
        }
    }

    private var requestBody: ByteArray? = null

    private val connection = HttpConnectionFactory.create(
            req = request,
            connectTimeout = connectTimeout,
            readTimeout = readTimeout
    )

    @Throws(IOException::class)
    override fun connect() {
        if (request.method == "POST") {
            // The header is set before connect(). A zero-length body announces 0 and skips the
            // output stream, so writeBody is not called.
            val bytes = request.dataBytes.also { requestBody = it }
            connection.setRequestProperty("Content-Length", "${bytes.size}")
            connection.connect()
            if (bytes.isNotEmpty()) {
                connection.outputStream.use {
                    writeBody(it)
                }
            }
        } else connection.connect()
    }

    override fun disconnect() {
        try {
            // Swallowing here keeps cleanup calls in interceptor catch blocks from replacing the
            // exception they are about to rethrow.
            connection.disconnect()
        } catch (e: Exception) {

        }
    }

    override fun getContentLength(): Long {
        return connection.contentLength.toLong()
    }

    override fun getHeaderField(name: String): String? {
        return connection.getHeaderField(name)
    }

    @Throws(IOException::class)
    override fun getInputStream(): InputStream {
        return connection.inputStream
    }

    @Throws(IOException::class)
    override fun getResponseCode(): Int {
        return connection.responseCode
    }

    companion object Factory {
        fun create(request: SimpleHttpRequest,
                   connectTimeout: Int,
                   readTimeout: Int): HttpUrlConnection
                = HttpUrlConnection(request, connectTimeout, readTimeout)
    }
}
