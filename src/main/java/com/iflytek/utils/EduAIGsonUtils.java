/*
 * Every conversion here goes through one Gson instance, which is thread-safe and so can be shared.
 */
package com.iflytek.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One Gson for the SDK's JSON.
 */
public final class EduAIGsonUtils {
    private static final Gson GSON = new Gson();

    private EduAIGsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Takes a Type so that generic targets, such as a list of beans, can be read.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
