package com.iflytek.elpmobile.simple.network.kt.utils

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * 按请求创建 HttpURLConnection：请求地址、方法、请求头和超时
 */
object HttpConnectionFactory {

    @JvmStatic
    fun create(req: SimpleHttpRequest, connectTimeout: Int, readTimeout: Int): HttpURLConnection {
        val connection = URL(req.requestUrl).openConnection() as HttpURLConnection
        connection.requestMethod = req.method
        connection.doOutput = req.method == "POST"
        connection.doInput = true
        connection.useCaches = false
        connection.connectTimeout = connectTimeout
        connection.readTimeout = readTimeout
        // Redirects are followed by RedirectInterceptor.
        connection.instanceFollowRedirects = false
        if (connection is HttpsURLConnection) {
            connection.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        }
        for ((key, value) in req.headers) {
            connection.setRequestProperty(key, value)
        }
        return connection
    }
}
