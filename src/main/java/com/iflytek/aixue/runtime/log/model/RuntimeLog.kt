package com.iflytek.aixue.runtime.log.model

import java.io.Serializable

/**
 * 日志实体封装
 */
data class RuntimeLog @JvmOverloads constructor(
    val id: Long = 0,
    val appName: String,    // 应用标识名称
    val appVersion: String, // 应用版本号
    val userId: String,     // 用户Id
    val clientTime: String,// 客户端时间
    val tag: String,       // 标签
    val message: String,   // log内容
    val level: String,     // 级别
    val otherInfo: String = "", // 其他信息
    var uploadStatus: Int = 0,  // 上传状态
) : Serializable
