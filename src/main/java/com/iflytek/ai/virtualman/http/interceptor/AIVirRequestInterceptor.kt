/*
 * Network interceptor that writes one debug log entry for each request and one for each response.
 * The request entry holds the URL, method, headers and, for non-GET calls with a body, the body
 * text. The response entry holds the status code, elapsed seconds and a possibly shortened body.
 * The body is read from a clone of the buffered source, so the returned response can still be read
 * by the caller.
 */
package com.iflytek.ai.virtualman.http.interceptor

import com.iflytek.ai.virtualman.log.AIVirLogPrinter
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class AIVirRequestInterceptor : Interceptor {
    /**
     * Writes the body into a fresh okio Buffer and reads it back as UTF-8. An IOException gives a
     * fixed placeholder string rather than failing the call.
     */
    private fun bodyToString(request: Request): String {
        val copy = request.newBuilder().build()
        val buffer = Buffer()
        return try {
            copy.body?.writeTo(buffer)
            val string = buffer.readUtf8()
            buffer.clear()
            buffer.close()
            string
        } catch (e: IOException) {
            "something error,when show requestBody"
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Without Accept-Encoding the server is not asked for a compressed body, so the logged
        // response text stays readable.
        request = request.newBuilder().removeHeader("Accept-Encoding").build()
        val t1 = System.currentTimeMillis()
        val logBuffer = StringBuilder()
        logBuffer.append("Request URL: " + request.url)
        logBuffer.append("\n")
        logBuffer.append("Request Method: " + request.method)
        logBuffer.append("\n")
        logBuffer.append("Request Headers: " + request.headers)
        // GET bodies are never read and are logged as null.
        if (request.method == "GET") {
            logBuffer.append("Request Body: null")
            logBuffer.append("\n")
        } else if (request.body != null) {
            logBuffer.append("Request Body: " + bodyToString(request))
            logBuffer.append("\n")
        }
        AIVirLogPrinter.d(TAG, logBuffer.toString())
        logBuffer.clear()
        // Exceptions from proceed propagate to the caller. No response entry is logged in that
        // case.
        val response = chain.proceed(request)
        val t2 = System.currentTimeMillis()
        logBuffer.append("Response Code: " + response.code)
        logBuffer.append("\n")
        // Milliseconds divided by 1000.0, so 1250 ms prints as 1.25s.
        logBuffer.append("Response Time Taken: " + (t2 - t1) * 1.0 / 1000 + "s")
        try {
            val body = response.body
            if (body != null) {
                val source = body.source()
                if (source != null) {
                    // Buffers the whole response body in memory before it is logged.
                    source.request(Long.MAX_VALUE)
                    val responseBodyString =
                        source.buffer().clone().readString(Charset.forName("UTF-8"))
                    // Only bodies over 5000 chars are cut, and then to 1000 chars. A 6000-char
                    // body logs 1000 chars, while a 4000-char body is logged in full before
                    // AIVirLogPrinter applies its own limit.
                    if (responseBodyString.length > 5000) {
                        logBuffer.append("\n")
                        logBuffer.append("Response Body: " + responseBodyString.substring(0, 1000))
                    } else {
                        logBuffer.append("\n")
                        logBuffer.append("Response Body: $responseBodyString")
                    }
                }
            }
        } catch (e: Exception) {
            AIVirLogPrinter.d(TAG, "error:" + e.message)
        }
        AIVirLogPrinter.d(TAG, logBuffer.toString())
        return response
    }

    companion object {
        const val TAG = "VLRequestInterceptor"
    }
}
