package com.iflytek.ai.virtualman.model

/**
 * 基础参数定义
 */
data class Base(
    val appId: String?,        // 应用标识
    val uid: String?,          // 用户ID
    val deviceId: String?,     // 设备ID
    val version: String?,      // 版本号
    val df: String?,
    val requestId: String?,    // 请求ID
    val accessToken: String?,  // 访问令牌
    val businessId: String? = null,
    val ext: Map<String, String>? = null      // 扩展参数
)
