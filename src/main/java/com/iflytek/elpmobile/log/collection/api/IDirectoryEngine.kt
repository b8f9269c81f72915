package com.iflytek.elpmobile.log.collection.api

/**
 * 目录采集引擎接口
 */
interface IDirectoryEngine: ICollectEngine {

    /**
     * 开始采集：请求配置，并根据配置调用[uploadFile]
     */
    fun requestConfig()

    /**
     * 增加待采集文件目录，
     */
    fun addDirectory(
            dirPath: String,
            filenameDatePattern: String,
            datePattern: String,
            logType: String,
            fileMatch: IFileMatch?
    )

    /**
     * 上传日志到最近天数
     * @param days 大于0的天数
     */
    fun uploadFile(days: Int)

    /**
     * 上传日志到指定日期
     * @param date 上传哪天的文件，单位为毫秒，
     */
    fun uploadFile(date: Long)
}
