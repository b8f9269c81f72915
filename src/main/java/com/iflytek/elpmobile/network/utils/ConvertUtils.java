/*
 * Parses JSON into the given reflective Type with one shared, thread-safe Gson; the caller casts
 * the returned Object.
 */
package com.iflytek.elpmobile.network.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象的转换
 */
public final class ConvertUtils {

    private static final Gson GSON = new Gson();

    private ConvertUtils() {
    }

    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
