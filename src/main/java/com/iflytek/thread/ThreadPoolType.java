package com.iflytek.thread;

/**
 * Kinds of pool the builders make. A pool is cached under its type and name.
 */
public enum ThreadPoolType {
    SINGLE,
    CACHED,
    SCHEDULED
}
