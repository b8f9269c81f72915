/*
 * Non-instantiable holder class; its private constructor blocks any instances.
 */
package com.iflytek.elpmobile.common.utils;

public final class CommonUtils {
    private CommonUtils() {}
}
