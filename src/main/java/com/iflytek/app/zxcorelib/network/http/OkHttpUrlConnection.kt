/*
 * Implements IUrlConnection on top of OkHttp. The constructor turns a SimpleHttpRequest into an
 * OkHttp Request and prepares a Call on the shared client. connect() runs that call synchronously
 * and stores the Response, and the getters read status, headers and body from it. Because response
 * is lateinit, every getter needs connect() to have succeeded first.
 */
package com.iflytek.app.zxcorelib.network.http

import com.iflytek.app.zxcorelib.network.okhttp.HttpClientManager
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.IUrlConnection

import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OkHttpUrlConnection(simpleHttpRequest: SimpleHttpRequest) : IUrlConnection {
    private val call: Call
    private lateinit var response: Response
    private var disconnected: Boolean = false

    private val request: Request

    companion object {
        private val client: OkHttpClient = HttpClientManager.getClient()

        fun getClient(): OkHttpClient {
            return client
        }
    }

    init {
        val builder = Request.Builder().url(simpleHttpRequest.requestUrl)
        val headers = simpleHttpRequest.headers
        for ((key, value) in headers) {
            builder.addHeader(key, value)
        }
        // Only POST gets a body; any other method string leaves the builder at its default GET.
        if (simpleHttpRequest.method == "POST") {
            builder.post(DataRequestBody.create(simpleHttpRequest))
        }
        request = builder.tag(simpleHttpRequest.tag).build()
        call = getClient().newCall(request)
    }

    @Throws(IOException::class)
    override fun connect() {
        response = call.execute()
    }

    override fun disconnect() {
        // Runs at most once per connection. The isInitialized check lets it be called even when
        // connect() never stored a response, and any error while closing is swallowed.
        if (!disconnected) {
            disconnected = true
            try {
                if (this::response.isInitialized) {
                    response.close()
                }
            } catch (ignore: Exception) {
            }
        }
    }

    override fun getContentLength(): Long {
        val body = response.body
        return body?.contentLength() ?: -1L
    }

    override fun getHeaderField(name: String): String? {
        // Returns an empty string rather than null when the header is absent.
        return response.header(name, "")
    }

    override fun getInputStream(): InputStream {
        val body = response.body
        return body!!.byteStream()
    }

    override fun getResponseCode(): Int {
        return response.code
    }
}
