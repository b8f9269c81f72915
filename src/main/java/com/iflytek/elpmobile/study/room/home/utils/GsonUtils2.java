/*
 * Static JSON conversion through one shared Gson instance with default settings; the private
 * constructor blocks instantiation.
 */
package com.iflytek.elpmobile.study.room.home.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 共享一个 Gson 实例的 JSON 工具。解析失败时抛出 Gson 的异常，由调用方处理。
 */
public class GsonUtils2 {

    private static final Gson GSON = new Gson();

    private GsonUtils2() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Use this overload for generic targets such as a List of a model class, where a Class object
     * would lose the element type.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static Object fromJsonByType(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
