package com.iflytek.elpmobile.simple.network.kt.utils

import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * 简易网络库的工具方法
 */
object HttpUtils {

    private const val UTF8_BOM = "\uFEFF"

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            // do nothing
        }
    }

    /**
     * 读完并关闭流，按 UTF-8 解码，去掉开头的 BOM
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readStream(inputStream: InputStream): String {
        val out = ByteArrayOutputStream()
        try {
            val buffer = ByteArray(1024)
            var len = inputStream.read(buffer)
            while (len != -1) {
                out.write(buffer, 0, len)
                len = inputStream.read(buffer)
            }
        } finally {
            closeQuietly(inputStream)
        }
        val result = String(out.toByteArray(), Charsets.UTF_8)
        return if (result.startsWith(UTF8_BOM)) result.substring(1) else result
    }

    @JvmStatic
    fun toJson(text: String): JSONObject = JSONObject(text)

    @JvmStatic
    fun mapToJson(params: Map<String, String>?): String =
        if (params == null) "{}" else JSONObject(params).toString()

    /**
     * {a=1, b=x y} → "a=1&b=x+y"（键和值都做 URL 编码）
     */
    @JvmStatic
    fun mapToQueryParams(params: Map<String, String>?): String {
        if (params.isNullOrEmpty()) return ""
        return params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
    }

    /**
     * url 中 "?" 之后的参数
     */
    @JvmStatic
    fun getUrlParameters(url: String): MutableMap<String, String> {
        val result = LinkedHashMap<String, String>()
        val index = url.indexOf('?')
        if (index < 0 || index == url.length - 1) return result
        for (pair in url.substring(index + 1).split('&')) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            val key = if (eq < 0) pair else pair.substring(0, eq)
            val value = if (eq < 0) "" else pair.substring(eq + 1)
            result[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
        return result
    }

    @JvmStatic
    fun isHttpRedirect(responseCode: Int): Boolean =
        responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                || responseCode == 307 || responseCode == 308

    /**
     * 转成可以直接拼进 js 代码的字符串字面量
     */
    @JvmStatic
    fun escapedString(text: String): String = JSONObject.quote(text)
}
