package com.iflytek.elpmobile.log.collection.api

import java.io.File

/**
 * 上传引擎
 */
interface IUploadEngine {

    /**
     * 调用该方法上传确认需要上传的文件
     * @param file 需要上传的日志文件
     * @param logType 日志类型
     * @param fileTime 文件时间
     */
    fun onUploadFile(file: File, logType: String, fileTime: Long)
}
