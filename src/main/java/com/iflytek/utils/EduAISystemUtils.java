/*
 * Returns the Android release string and device model straight from Build's static fields.
 */
package com.iflytek.utils;

import android.os.Build;

/**
 * Device facts sent with each request.
 */
public final class EduAISystemUtils {
    private EduAISystemUtils() {
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
