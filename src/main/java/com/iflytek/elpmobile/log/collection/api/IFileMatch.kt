package com.iflytek.elpmobile.log.collection.api

import java.io.File
import java.util.Date

/**
 * 文件名匹配解析
 */
interface IFileMatch {
    /**
     * 将文件[file]中匹配到的时间[matchTime]解析成Date对象
     * @param file 需要解析的文件
     * @param logType 日志类型
     * @param datePattern 时间格式
     * @param matchTime 匹配到的时间字符串
     */
    fun matchTimeToDate(file: File, logType: String, datePattern: String, matchTime: String): Date
}
