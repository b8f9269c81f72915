package com.iflytek.edu.apm.base.listener;

/**
 * Ticks of EDULogTimerClient: a check every 30 s, and the end of each configured interval.
 */
public interface EDULogTimerListener {

    default void onTimerCheck() {
    }

    default void onTimeInterval() {
    }
}
