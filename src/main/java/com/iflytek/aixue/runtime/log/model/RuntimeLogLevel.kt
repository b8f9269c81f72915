/*
 * Lists the severity levels that LogConfig can select, defaulting to WARN.
 */
package com.iflytek.aixue.runtime.log.model

/**
 * Ordinals follow declaration order: DEBUG is 0, ERROR is 4.
 */
enum class RuntimeLogLevel {
    DEBUG,
    VERBOSE,
    INFO,
    WARN,
    ERROR
}
