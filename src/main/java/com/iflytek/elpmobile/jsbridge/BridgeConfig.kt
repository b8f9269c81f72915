/*
 * Holds the bridge settings: the serializer that turns a JsCallbackResult into the JSON passed to
 * page callbacks, the global name the bridge object is exposed under, and the callback timeout in
 * milliseconds, which is disabled when not positive.
 */
package com.iflytek.elpmobile.jsbridge

/**
 * 配置
 */
class BridgeConfig @JvmOverloads constructor(
    /**
     * json序列化接口
     */
    val iJsonSerializable: IJsonSerializable,
    /**
     * 本地js接口名称,与webview中的global object保持一致
     */
    val jsInterfaceName: String = DEFAULT_JS_INTERFACE_NAME,
    /**
     * 防止js执行出错,导致java调用不回调,一直保存引用,添加超时自动清理
     */
    val callbackTimeout: Long = -1
) {
    companion object {
        /**
         * 默认js接口名称
         */
        const val DEFAULT_JS_INTERFACE_NAME: String = "_JsBridgeInterface"
    }

    /**
     * json序列化接口，通过这个接口将JsCallbackResult转为json字符串
     */
    interface IJsonSerializable {
        fun toJsonString(jsCallbackResult: JsCallbackResult<*>): String
    }
}
