package com.iflytek.ai.virtualman.model

/**
 * 客户端内部使用的类型定义
 */
enum class AIVirModelType {
    /**
     * 2D大模型
     */
    TYPE_2D_TEXT,

    /**
     * 2D多模态大模型
     */
    TYPE_2D_GPT,

    /**
     * 未知类型
     */
    UN_KNOWN
}
