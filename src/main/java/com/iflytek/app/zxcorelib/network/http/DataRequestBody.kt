/*
 * Adapts a SimpleHttpRequest into an OkHttp RequestBody: the request's bytes are read once when
 * the body is built, reported as its length and written unchanged to the sink, and the media type
 * comes from the request's Content-Type header.
 */
package com.iflytek.app.zxcorelib.network.http

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest

import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink

class DataRequestBody(req: SimpleHttpRequest) : RequestBody() {
    private val request: SimpleHttpRequest = req
    private val data:ByteArray = req.dataBytes;

    companion object {
        fun create(req: SimpleHttpRequest):RequestBody = DataRequestBody(req);
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return data.size.toLong()
    }

    override fun contentType():MediaType? {
        val headers = request.headers
        // Falls back to application/octet-stream when the header map is null or has no
        // Content-Type entry; a header value that OkHttp cannot parse gives a null media type.
        var mediaType: String? = "application/octet-stream"
        if (headers != null) {
            mediaType = headers["Content-Type"]
            mediaType = mediaType ?: "application/octet-stream"
        }
        return mediaType?.toMediaTypeOrNull()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        if (data.isNotEmpty()){
            sink.write(data);
        }
    }
}
