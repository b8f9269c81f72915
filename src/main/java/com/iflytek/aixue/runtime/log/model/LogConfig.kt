package com.iflytek.aixue.runtime.log.model

/**
 * 日志配置参数
 */
data class LogConfig(
    val canAdd: Boolean = true, // 日志是否可写入，false不可写入
    val needUpload: Boolean = true,// 是否需要上传
    val uploadCount: Int = 5,       // 一次上传日志最多条数
    val uploadInterval: Long = 2000,    // 上传间隔
    val cacheDays: Int = 10,      // 日志在本地磁盘缓存时长，单位：天
    val runtimeLogLevel: RuntimeLogLevel = RuntimeLogLevel.WARN // 日志等级
)
