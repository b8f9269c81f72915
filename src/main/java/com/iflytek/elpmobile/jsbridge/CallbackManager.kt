/*
 * Keeps a map from each callback id to the page function that should receive its result, and turns
 * a stored entry plus a result string into a javascript: call script. NativeBridge registers
 * entries, builds the script and removes the entry once a result is delivered. With a positive
 * callbackTimeout, a repeating main-looper task also empties the map every interval until clear()
 * cancels it.
 */
package com.iflytek.elpmobile.jsbridge

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

/**
 * JS-Native回调管理器
 *
 * @property callbackMap MutableMap<String, String>
 * @property handler Handler
 * @property timeoutTask Runnable
 * @property config BridgeConfig
 * @constructor
 */
class CallbackManager(val config: BridgeConfig) {
    /**
     * This is a concurrent map because clear() may run off the main thread while posted tasks read
     * and write it.
     */
    private val callbackMap: MutableMap<String, String> = ConcurrentHashMap()
    private val handler = Handler(Looper.getMainLooper())

    private val timeoutTask = object : Runnable {
        override fun run() {
            checkTimeouts()
        }
    }

    init {
        // The default timeout of -1 means no timeout check.
        if (config.callbackTimeout > 0) {
            scheduleTimeoutCheck()
        }
    }

    /**
     * 定时检查是否有超时回调
     */
    private fun scheduleTimeoutCheck() {
        handler.postDelayed(timeoutTask, config.callbackTimeout)
    }

    /**
     * 检查超时回调
     */
    private fun checkTimeouts() {
        // Each pass removes every id in the map at that moment and then reschedules itself, so the
        // check repeats every callbackTimeout milliseconds.
        val iterator = callbackMap.keys.iterator()
        while (iterator.hasNext()) {
            val callbackId = iterator.next()
            buildCallbackScript(callbackId, "{\"error\":\"Callback timeout\"}")?.run {
                evaluateJs(null, this)
            }
            iterator.remove()
        }
        // 再次检查
        scheduleTimeoutCheck()
    }

    /**
     * 清空 - 放在子线程调用
     */
    fun clear() {
        // Passing null removes every pending message and callback on this handler, which stops the
        // repeating timeout check.
        handler.removeCallbacksAndMessages(null)
        callbackMap.clear()
    }

    /**
     * 执行js脚本 - 放在主线程调用
     *
     * @param webView IJsBridgeHost?
     * @param js String
     */
    fun evaluateJs(webView: JsBridgeHost?, js: String) {
        if (webView == null) {
            return
        }
        // 确保脚本带有javascript:前缀
        webView.evaluateJavascript(if (!js.startsWith("javascript:")) "javascript:$js" else js, null)
    }

    /**
     * 注册回调
     *
     * @param callbackId String
     * @param functionName String
     */
    fun registerCallback(callbackId: String, functionName: String) {
        callbackMap[callbackId] = functionName
    }

    /**
     * 获取js回调脚本
     *
     * @param callbackId String
     * @param result String
     * @return String?
     */
    fun buildCallbackScript(callbackId: String, result: String): String? {
        val functionName = callbackMap[callbackId]
        if (functionName != null) {
            // For example, function cb, id 7 and result {"a":1} give
            // javascript:cb('7','{\"a\":1}'); an id with no entry gives null.
            return "javascript:$functionName('${escapeJsString(callbackId)}','${escapeJsString(result)}')"
        }
        return null
    }

    /**
     * 转义为js单引号字符串内容
     *
     * @param value String
     * @return String
     */
    private fun escapeJsString(value: String): String {
        // The method works one character at a time, so added backslashes are never escaped again.
        // < becomes \x3c so no </script> sequence can appear, and % becomes \x25 so URL
        // percent-decoding of a javascript: script leaves it unchanged. For example, a'b becomes
        // a\'b.
        val sb = StringBuilder(value.length + 16)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                '<' -> sb.append("\\x3c")
                '%' -> sb.append("\\x25")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    fun removeCallback(callbackId: String?) {
        callbackMap.remove(callbackId)
    }
}
