package com.iflytek.elpmobile.log.collection.api

/**
 * 保存Url回调
 */
interface UrlSaveCallback {

    /**
     * Url保存成功后回调
     * @param url 日志文件url
     */
    fun onSuccess(url: String)

    /**
     * Url保存失败后回调
     * @param url 日志文件url
     * @param errCode 错误消息码
     * @param errMsg 错误消息信息
     */
    fun onError(url: String, errCode: String, errMsg: String?)
}
