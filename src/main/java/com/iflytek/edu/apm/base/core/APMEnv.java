package com.iflytek.edu.apm.base.core;

/**
 * Server environment the APM SDK reports to.
 */
public enum APMEnv {
    DEV,
    TEST,
    PRE,
    RELEASE
}
