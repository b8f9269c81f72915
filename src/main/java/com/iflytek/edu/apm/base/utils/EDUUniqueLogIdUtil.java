package com.iflytek.edu.apm.base.utils;

import java.util.UUID;

/**
 * Ids of single log records.
 */
public final class EDUUniqueLogIdUtil {

    private EDUUniqueLogIdUtil() {
    }

    /**
     * A new random id, 32 hex digits.
     */
    public static String getLogid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
