/*
 * Treats a null collection as empty, so callers can test or size a list without checking for null
 * first; getSize(null) returns 0.
 */
package com.iflytek.edu.apm.base.utils;

import java.util.Collection;

/**
 * Null-safe size checks for lists.
 */
public final class EDULogListUtils {

    private EDULogListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
