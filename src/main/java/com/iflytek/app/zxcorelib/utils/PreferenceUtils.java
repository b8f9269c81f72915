/*
 * Reads and writes string values through SPUtils' default instance. getString returns defValue
 * when the key is absent.
 */
package com.iflytek.app.zxcorelib.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * String values in the app's default preferences.
 */
public class PreferenceUtils {

    public static String getString(String key, String defValue) {
        return SPUtils.getInstance().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }
}
