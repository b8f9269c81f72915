package com.iflytek.edu.thread.builder;

/**
 * The kinds of pool ThreadPoolFactory builds.
 */
public enum EDUThreadPoolType {
    FIXED,
    CACHED,
    SINGLE,
    SCHEDULED,
    CUSTOM
}
