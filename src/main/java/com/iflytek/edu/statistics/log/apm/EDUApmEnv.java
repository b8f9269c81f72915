package com.iflytek.edu.statistics.log.apm;

/**
 * APM environment an app picks in its log config.
 */
public enum EDUApmEnv {
    DEV,
    TEST,
    PRE,
    RELEASE
}
