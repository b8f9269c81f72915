/*
 * A lazily made singleton over one private preferences file, read and written as strings by key.
 */
package com.iflytek.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file (token, init base).
 */
public final class SharedPreferenceUtil {
    private static final String FILE_NAME = "edu_ai_sdk";
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SharedPreferenceUtil instance;
    private final SharedPreferences preferences;

    private SharedPreferenceUtil(Context context) {
        // The application context is kept, so the singleton does not hold on to the first caller's
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPreferenceUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferenceUtil(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as "", not null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; a later getString sees the value at once.
        preferences.edit().putString(key, value).apply();
    }
}
