/*
 * Contract for a log collection engine: it takes identity values and an upload engine, requests
 * server config for a parser, and records uploaded log urls with the collection server.
 */
package com.iflytek.elpmobile.log.collection.api

/**
 * 日志采集引擎基类
 */
interface ICollectEngine {
    fun setDeviceId(deviceId: String)

    fun setUploadEngine(uploadEngine: IUploadEngine)

    fun setUserId(userId: String)

    /**
     * 请求接口获取配置信息，并触发[IConfigParser]解析
     */
    fun requestConfig(configParser: IConfigParser)

    /**
     * 将[logUrl]上传至日志采集服务器保存
     */
    fun saveUrl(logUrl: String, logType: String = "default", urlSaveCallback: UrlSaveCallback?)
}
