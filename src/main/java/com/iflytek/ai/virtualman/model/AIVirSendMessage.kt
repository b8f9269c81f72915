package com.iflytek.ai.virtualman.model

// 发送的数据模型
data class AIVirSendMessage(
    val base: Base,                    // 公共参数
    val content: String?,          // 驱动内容
    val vmsType: String?,              // 合成类型 (2D/LPO/LIPS)
    val vmsParam: VmsParam?,        // 合成参数
    val ttsParam: TtsParam?,        // 音频参数
    val lipsParam: LipsParam?,      // lips参数
    val endFlag: Boolean?,             // 是否是合成结束
    val language: String?,          // 语种参数
    val dialogLast: Boolean?,       // 是否是当前会话最后一段文本
    val ext: Map<String, String>?      // 扩展参数
)
