package com.iflytek.elpmobile.log.collection.api

/**
 * 服务器配置解析基类
 */
interface IConfigParser {

    /**
     * 按天数解析上传文件，
     * 将调用[IUploadEngine.onUploadFile]
     * @param days 最大循环遍历天数
     */
    fun onParseConfig(days: Int)

    /**
     * 按时间解析上传文件，
     * 将调用[IUploadEngine.onUploadFile]
     * @param time 上传哪天的文件，单位为毫秒，
     */
    fun onParseConfig(time: Long)
}
