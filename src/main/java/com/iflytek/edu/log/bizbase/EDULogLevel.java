package com.iflytek.edu.log.bizbase;

/**
 * Upload importance of a log; value is its upload level.
 */
public enum EDULogLevel {
    IMPORTANCE_LOW(2);

    public final int value;

    EDULogLevel(int value) {
        this.value = value;
    }
}
