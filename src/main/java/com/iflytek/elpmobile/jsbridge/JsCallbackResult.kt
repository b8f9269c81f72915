package com.iflytek.elpmobile.jsbridge

import java.io.Serializable

/**
 * js调用结果对象，通过json解析
 *
 * @property data Object
 * @property code String
 * @property msg String?
 * @constructor
 */
data class JsCallbackResult<T>(
    val code: String = SUCCESS_CODE,
    val data: T? = null,
    val msg: String? = null,
) : Serializable {
    /**
     * A code equal to SUCCESS_CODE marks success. The bridge's own error codes are other strings,
     * such as "-1000" and "-1001".
     */
    companion object {
        /**
         * 成功Code
         */
        const val SUCCESS_CODE = "0"

        /**
         * 创建成功的回调
         *
         * @param data Any?
         * @return JsCallbackResult<Object>
         */
        @JvmStatic
        fun success(data: Any?): JsCallbackResult<Any> {
            // A success result always carries SUCCESS_CODE and no message. The data may be null.
            return JsCallbackResult(
                code = SUCCESS_CODE,
                data = data,
                msg = null
            )
        }

        /**
         * 创建失败的回调
         *
         * @param code String
         * @param msg String?
         * @return JsCallbackResult<Object>
         */
        @JvmStatic
        fun error(code: String, msg: String?): JsCallbackResult<Any> {
            // An error result never carries data, so the page can rely only on code and msg.
            return JsCallbackResult(
                code = code,
                data = null,
                msg = msg
            )
        }
    }
}
