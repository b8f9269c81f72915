/*
 * Exposes this object to page script under the configured interface name and relays calls in both
 * directions. Methods the page calls arrive off the main thread and are posted to the main looper,
 * so they run there in the order they were called. callNative is dispatched to the MethodHandler
 * registered for its name, and its answer reaches the page through CallbackManager only if the
 * page registered a callback function for the same id. Native calls into the page go out only for
 * names the page announced through registerJsMethod.
 */
package com.iflytek.elpmobile.jsbridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * 与js交互桥接类
 *
 *
 * @property callbackManager CallbackManager
 * @property webView IJsBridgeHost
 * @property handler Handler
 * @property handlers MutableMap<String, MethodHandler>
 * @property registeredNames MutableSet<String>
 * @constructor
 */
class NativeBridge(private val webView: JsBridgeHost, val callbackManager: CallbackManager) {
    companion object {
        /**
         * METHOD_NOT_FOUND_CODE is sent when methodName is null or has no registered handler;
         * EXCEPTION_CODE covers thrown exceptions and serializer failures.
         */
        private const val METHOD_NOT_FOUND_CODE = "-1000"
        const val EXCEPTION_CODE = "-1001"
    }

    /**
     * This is a concurrent map because registerHandler may be called from any thread while
     * main-thread tasks read it.
     */
    private val handlers = ConcurrentHashMap<String, MethodHandler>()
    private val handler = Handler(Looper.getMainLooper())
    private val registeredNames = Collections.synchronizedSet(HashSet<String>())

    init {
        webView.addJavascriptInterface(this, callbackManager.config.jsInterfaceName)
        // 当使用自定义接口名称时，执行 JS 检查
        if (callbackManager.config.jsInterfaceName != BridgeConfig.DEFAULT_JS_INTERFACE_NAME) {
            // For a custom name, window.JsBridgeConfig is set on the main looper so page script
            // can learn the name; the default name needs no injection.
            handler.post {
                injectBridgeConfig()
            }
        }
    }

    /**
     * 注入UI端的 接口名称
     */
    private fun injectBridgeConfig() {
        val regJsCode = "window.JsBridgeConfig = { interfaceName: '${callbackManager.config.jsInterfaceName}' };"
        callbackManager.evaluateJs(
            webView,
            regJsCode
        )
    }

    /**
     * 调用JS方法 - 放在主线程执行
     *
     * @param methodName String
     * @param params String?
     */
    private fun invokeJsMethod(methodName: String, params: String?) {
        // Names the page never registered are dropped without any script being run.
        if (!registeredNames.contains(methodName)) {
            return
        }
        // A null params becomes the JS literal null rather than a string; show with {"x":1} gives
        // javascript:window.JsBridge.callJsMethod('show','{\"x\":1}').
        val paramsJs = if (params == null) "null" else "'${escapeJsString(params)}'"
        val regJsCode =
            "javascript:window.JsBridge.callJsMethod('${escapeJsString(methodName)}',$paramsJs)"
        callbackManager.evaluateJs(
            webView,
            regJsCode
        )
    }

    /**
     * 转义为js单引号字符串内容
     *
     * @param value String
     * @return String
     */
    private fun escapeJsString(value: String): String {
        // Uses the same rules as CallbackManager.escapeJsString; the two must stay in step so both
        // directions quote strings the same way.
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

    /**
     * 调用JS方法 - 可在子线程调用
     *
     * @param methodName String
     * @param params String?
     */
    fun callJsMethod(methodName: String, params: String?) {
        // Posting lets callers on any thread reach the WebView, which must be driven from the main
        // thread.
        handler.post {
            invokeJsMethod(methodName, params)
        }
    }

    /**
     * 注册JS供Native调用的方法名-主要作用为了校验调用
     *
     * @param name String?
     */
    @JavascriptInterface
    fun registerJsMethod(name: String?) {
        // JavascriptInterface methods run on a WebView background thread, so this and the other
        // page entry points only post work to the main looper.
        handler.post {
            addRegisteredName(name)
        }
    }

    /**
     * 添加注册的名称
     *
     * @param name String?
     */
    private fun addRegisteredName(name: String?) {
        if (name != null) {
            registeredNames.add(name)
        }
    }

    /**
     * js注册执行方法名和回调函数名
     *
     * @param callbackId String
     * @param functionName String
     */
    @JavascriptInterface
    fun registerCallback(callbackId: String, functionName: String) {
        handler.post {
            registerCallbackFunction(callbackId, functionName)
        }
    }

    /**
     * 注册回调方法
     *
     * @param callbackId String
     * @param functionName String
     */
    private fun registerCallbackFunction(callbackId: String, functionName: String) {
        callbackManager.registerCallback(callbackId, functionName)
    }

    /**
     * js回调Native方法
     *
     * @param methodName String
     * @param params String?
     * @param callbackId String?
     */
    @JavascriptInterface
    fun callNative(methodName: String?, params: String?, callbackId: String?) {
        handler.post {
            handleNativeCall(callbackId, methodName, params)
        }
    }

    /**
     * 调用原生方法
     *
     * @param callbackId String?
     * @param methodName String?
     * @param params String?
     */
    private fun handleNativeCall(callbackId: String?, methodName: String?, params: String?) {
        // Without an id there is nowhere to send a result, so the call is dropped silently.
        if (callbackId == null) {
            return // 回调ID未知无法返回
        }
        if (methodName == null) {
            sendCallback(callbackId, JsCallbackResult.error(METHOD_NOT_FOUND_CODE, "methodName is null"))
            return
        }
        val handleMethod = handlers[methodName]
        if (handleMethod == null) {
            sendCallback(callbackId, JsCallbackResult.error(METHOD_NOT_FOUND_CODE, "method not found"))
            return
        }
        // The handler receives callbackId and answers later through sendResult or sendCallback; if
        // it throws, the exception message goes back under EXCEPTION_CODE.
        try {
            handleMethod.handle(methodName, params, callbackId)
        } catch (e: Exception) {
            sendCallback(callbackId, JsCallbackResult.error(EXCEPTION_CODE, e.message))
        }
    }

    /**
     * 注册Native方法处理器
     *
     * @param methodName String
     * @param methodHandler MethodHandler
     */
    fun registerHandler(methodName: String, methodHandler: MethodHandler) {
        // A second registration under the same name replaces the first.
        handlers[methodName] = methodHandler
    }

    /**
     * 处理结果回调通知
     *
     * @param callbackId String
     * @param result String
     */
    fun sendResult(callbackId: String, result: String) {
        handler.post {
            deliverResult(callbackId, result)
        }
    }

    /**
     * 执行回调JS
     *
     * @param callbackId String
     * @param result String
     */
    private fun deliverResult(callbackId: String, result: String) {
        // The finally removes the entry even if evaluation throws, so each id is answered at most
        // once; a later result for it finds no function and does nothing.
        try {
            callbackManager.buildCallbackScript(callbackId, result)?.run {
                callbackManager.evaluateJs(webView, this)
            }
        } finally {
            // 回调完成后移除映射
            callbackManager.removeCallback(callbackId)
        }
    }

    /**
     * 处理错误回调通知
     *
     * @param callbackId String
     * @param jsCallbackResult JsCallbackResult
     */
    fun sendCallback(callbackId: String, jsCallbackResult: JsCallbackResult<*>) {
        // If the first serialization throws, an error result is serialized instead; an exception
        // from that second attempt is not caught here.
        try {
            sendResult(callbackId, callbackManager.config.iJsonSerializable.toJsonString(jsCallbackResult))
        } catch (e: Exception) {
            sendResult(
                callbackId,
                callbackManager.config.iJsonSerializable.toJsonString(
                    JsCallbackResult.error(EXCEPTION_CODE, e.message)
                )
            )
        }
    }

    /**
     * 清空
     */
    fun clear() {
        // After this, callNative answers every method with METHOD_NOT_FOUND_CODE and
        // invokeJsMethod drops all names until they are registered again.
        callbackManager.clear()
        handlers.clear()
        registeredNames.clear()
    }

    /**
     * 执行js方法
     *
     * @param js String
     */
    fun evaluateJs(js: String) {
        handler.post {
            runJs(js)
        }
    }

    /**
     * 执行js方法
     *
     * @param js String
     */
    private fun runJs(js: String) {
        callbackManager.evaluateJs(webView, js)
    }

    /**
     * Native回调
     *
     */
    interface MethodHandler {
        /**
         * Called on the main thread with the id the result must later be sent back under.
         */
        fun handle(methodName: String, params: String?, callbackId: String)
    }
}
