package com.iflytek.logging.extend;

/**
 * Receives every line Logcat writes, for an app that keeps its own log.
 */
public interface JLog {
    void log(char level, String tag, String msg);
}
