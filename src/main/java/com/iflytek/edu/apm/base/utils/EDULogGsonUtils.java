/*
 * Wraps a single Gson instance, which Gson allows to be shared across threads, so every caller
 * serialises and parses with one configuration.
 */
package com.iflytek.edu.apm.base.utils;

import com.google.gson.Gson;

/**
 * JSON conversion with one shared Gson.
 */
public final class EDULogGsonUtils {

    private static final Gson GSON = new Gson();

    private EDULogGsonUtils() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
