/*
 * Process-wide entry point that wraps one NativeBridge and forwards registration, callbacks and
 * script calls to it. create must run first; it builds the bridge, which attaches the interface to
 * the given host. destroy clears that state and lets the next create build a fresh instance.
 */
package com.iflytek.elpmobile.jsbridge

/**
 * webview与js互调管理类
 *
 * @property config BridgeConfig
 * @property bridge NativeBridge
 */
class JsBridgeManager private constructor(
    webView: JsBridgeHost,
    val config: BridgeConfig,
) {
    companion object {

        /**
         * Volatile so the unsynchronized first null check in create sees an instance published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: JsBridgeManager? = null

        /**
         * 必须初始化
         *
         * @param webView IJsBridgeHost
         * @param config BridgeConfig
         * @return JsBridgeManager?
         */
        @JvmStatic
        fun create(webView: JsBridgeHost, config: BridgeConfig): JsBridgeManager? {
            if (INSTANCE == null) {
                synchronized(JsBridgeManager::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE =
                            JsBridgeManager(
                                webView,
                                config
                            )
                    }
                }
            }
            // Once an instance exists, later calls return it and their webView and config are not
            // used.
            return INSTANCE
        }
    }

    private val bridge = NativeBridge(webView, CallbackManager(config))

    /**
     * 释放
     */
    fun destroy() {
        if (INSTANCE != null) {
            INSTANCE = null
        }
        // Stops the timeout check and empties handlers, registered JS names and pending callbacks.
        bridge.clear()
    }

    /**
     * 注册原生方法
     *
     * @param methodName String
     * @param handler NativeBridge.MethodHandler
     */
    fun registerMethod(methodName: String, handler: NativeBridge.MethodHandler) {
        bridge.registerHandler(methodName, handler)
    }

    /**
     * 执行回调方法
     *
     * @param callbackId String
     * @param jsCallbackResult JsCallbackResult
     */
    fun sendCallback(callbackId: String, jsCallbackResult: JsCallbackResult<*>) {
        try {
            // If the serializer throws, an error result with EXCEPTION_CODE and the exception
            // message goes to the same callbackId instead.
            bridge.sendResult(callbackId, config.iJsonSerializable.toJsonString(jsCallbackResult))
        } catch (e: Exception) {
            //json转换失败
            bridge.sendCallback(
                callbackId,
                JsCallbackResult.error(NativeBridge.EXCEPTION_CODE, e.message)
            )
        }
    }

    /**
     * 执行js方法(可在子线程调用)
     *
     * @param methodName String
     * @param params String?
     */
    fun callJsMethod(methodName: String, params: String?) {
        bridge.callJsMethod(methodName, params)
    }

    /**
     * 执行js脚本(可在子线程调用)
     *
     * @param js String
     */
    fun evaluateJs(js: String) {
        bridge.evaluateJs(js)
    }

}
