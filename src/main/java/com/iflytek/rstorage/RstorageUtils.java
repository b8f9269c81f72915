/*
 * Holds no members, and its private constructor prevents any instances.
 */
package com.iflytek.rstorage;

/**
 * Rstorage内部工具类
 */
public final class RstorageUtils {
    private RstorageUtils() {
    }
}
