/*
 * Models an authentication request as a mutable base block whose fields default to empty strings.
 */
package com.iflytek.ai.virtualman.model

class AuthRequest {
    var base: VLMAuthBase = VLMAuthBase()

    /**
     * The timestamp is read from the millisecond clock when this object is built, so a reused
     * instance keeps its old time.
     */
    class VLMAuthBase {
        /**
         * 应用编号
         */
        var appId: String = ""

        /**
         * 版本
         */
        var version: String = ""

        /**
         * 唯一标识,开发者自定义id客户端需要唯一
         */
        var uid: String = ""

        /**
         * 分区,默认为""
         */
        var df: String = ""

        /**
         * 标识设备id
         */
        var deviceId: String = ""

        /**
         * 时间戳
         */
        var timestamp: String = System.currentTimeMillis().toString()
    }

}
