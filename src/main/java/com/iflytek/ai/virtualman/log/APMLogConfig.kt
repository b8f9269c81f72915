/*
 * Constants-only holder whose private constructor blocks instantiation. AIVirApmUtils.initAPM
 * passes these values into the APM PrinterConfig.
 */
package com.iflytek.ai.virtualman.log

/**
 * 埋点日志初始化参数
 */
class APMLogConfig private constructor() {
    /**
     * MAX_DOC_NOT_UPLOAD_TIME works out to 600000 ms and MAX_REPORT_CHECK_TIME to 300000 ms.
     */
    companion object {
        /**
         * 本功能的标识
         */
        const val APM_LOG_TAG = "LLM_VIRTUAL_HUMAN"

        /**
         * 本次埋点日志存放的文件夹，文件夹在沙盒的files目录
         */
        const val BURIAL_POINT_FILE_DIR_NAME = "llmAndroidVirtualHumanBurialPoint"

        /**
         * 埋点日志文件名前缀
         */
        const val BURIAL_POINT_FILE_NAME_PREFIX = "llm_virtual_human_burial_point"

        /**
         * 单个日志文件的最大存在时间，单位为ms，默认十分钟，如果十分钟没有更新，就会被强制上报
         */
        const val MAX_DOC_NOT_UPLOAD_TIME = 60L * 1000 * 10


        /**
         * 按照本参数检查日志上送情况，单位为ms，默认 5分钟
         */
        const val MAX_REPORT_CHECK_TIME = 60L * 1000 * 5

        /**
         * log reflow 文本是否立即上报
         */
        const val IS_LOG_REFLOW_TEXT_REPORT_IMMEDIATELY = true
    }
}
