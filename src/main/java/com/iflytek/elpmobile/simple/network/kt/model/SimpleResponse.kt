/*
 * Wraps one opened connection: it reads the status code and input stream at construction, exposes
 * headers and length, and reads the body as a string at most once. The stream is wrapped so that
 * closing it sets the close flag, and disconnect checks that flag to close the stream only if it
 * is still open before dropping the connection. string is synchronized, caches its result and by
 * default disconnects afterwards, except when the body is too long to read.
 */
package com.iflytek.elpmobile.simple.network.kt.model

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.IUrlConnection
import com.iflytek.elpmobile.simple.network.kt.utils.HttpUtils
import java.io.BufferedInputStream
import java.io.InputStream
import java.net.HttpURLConnection

/**
 * desc   : 返回结果
 */
class SimpleResponse internal constructor(
    val request: SimpleHttpRequest,
    private val connection: IUrlConnection
) {
    /** 状态码 */
    val responseCode = connection.getResponseCode()

    /** 输入流 */
    val inputStream: InputStream = CloseTrackingInputStream(connection.getInputStream(), this)

    /** 是否断开连接 */
    private var isDisconnect = false

    /** 输入流是否已关闭 */
    internal var close = false

    /** 结果 */
    private var result: String? = null

    /**
     * 断开连接
     */
    fun disconnect() {
        // This guard means connection.disconnect runs at most once, however often disconnect is
        // called.
        if (isDisconnect) return
        isDisconnect = true
        if (!isClosed) HttpUtils.closeQuietly(inputStream)
        connection.disconnect()
    }

    /**
     * 流关闭
     */
    val isClosed: Boolean get() = close

    /**
     * 内容长度
     */
    fun getContentLength(): Long = connection.getContentLength()


    /**
     * 获取请求头
     */
    fun getHeaderField(name: String): String? = connection.getHeaderField(name)


    val isSuccessful: Boolean get() = responseCode == HttpURLConnection.HTTP_OK
    /**
     * @param autoDisconnect 是否自动断开连接
     * @param maxLength 最大返回结果，默认2M
     */
    @Synchronized
    @JvmOverloads
    @Throws(Exception::class)
    fun string(autoDisconnect: Boolean = true, maxLength: Long = 2097152L): String {
        // A cached body is returned at once, so later calls ignore their autoDisconnect and
        // maxLength.
        result?.let { return it }
        // 内容超长时不读取，保留连接供调用方使用
        var disconnectAfterRead = true
        var result = ""
        try {
            // 完成
            if (!isSuccessful) {
                throw Exception("HttpURLConnection Error:$responseCode")
            }

            // 判断请求结果是否为字符串
            if (!request.isAsString) {
                // This empty string is not cached, and the connection is still disconnected below
                // when autoDisconnect is set.
                return ""
            }

            // A negative length also passes this check; for example, a 3 MB body against the 2 MB
            // default is left unread and the connection stays open.
            if (connection.getContentLength() <= maxLength) {
                val inputStream = inputStream
                result = if (inputStream is BufferedInputStream) {
                    HttpUtils.readStream(inputStream)
                } else {
                    HttpUtils.readStream(BufferedInputStream(inputStream))
                }

                this.result = result

            } else disconnectAfterRead = false
        } catch (e: Throwable) {
            // Any failure, including a non-200 code, disconnects only when autoDisconnect is set,
            // and is then rethrown.
            if (autoDisconnect) disconnect()
            throw e
        }
        if (autoDisconnect && disconnectAfterRead) disconnect()
        return result
    }
}
