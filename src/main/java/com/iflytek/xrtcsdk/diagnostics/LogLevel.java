/*
 * Log severities declared from most severe, CRASH, to least, VERBOSE.
 */
package com.iflytek.xrtcsdk.diagnostics;

public enum LogLevel {
    CRASH,
    ASSERT,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE,
}
