/*
 * Converts between JSON text and Kotlin objects, using a new Gson instance on each call. List and
 * map parsing swallow any Throwable and return an empty collection instead. Bean parsing and
 * serialization let Gson's exceptions reach the caller. isJson only checks that the text parses as
 * a JSON object.
 */
package com.iflytek.ai.virtualman.utils

import android.text.TextUtils
import android.util.ArrayMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

object AIVirGsonUtils {
    /**
     * 将json转换为相应的bean对象
     */
    fun <T> changeJsonToBean(jsonString: String?, cls: Class<T>?): T {
        val gson = Gson()
        val t: T = gson.fromJson(jsonString, cls)
        return t
    }

    /**
     * 将json字符串转化为泛型对象List
     */
    fun <T> changeJsonToList(jsonString: String?): ArrayList<T> {
        var array = ArrayList<T>()
        try {
            val type = object : TypeToken<ArrayList<T>>() {}.type
            val o: ArrayList<T> = Gson().fromJson(jsonString, type)
            // Any failure during parsing or copying is swallowed, so the caller gets an empty list
            // rather than an exception.
            array.addAll(o)
        } catch (e: Throwable) {
        }
        return array
    }


    /**
     * 判断给定字符串是否是json
     */
    fun isJson(input: String?): Boolean {
        var isJson = false
        if (input != null && !TextUtils.isEmpty(input)) {
            try {
                // Array text such as [1,2] throws here and gives false; only object text counts as
                // JSON.
                JSONObject(input)
                isJson = true
            } catch (e: Throwable) {
            }
        }
        return isJson
    }

    /**
     * 将json格式的字符串转化为map
     *
     * @param json json字符串
     * @return map
     */
    fun <T> jsonToMap(json: String): ArrayMap<String, T> {
        try {
            val type = object : TypeToken<ArrayMap<String, T>>() {}.type
            return Gson().fromJson(json, type)
        } catch (e: Throwable) {
        }
        return ArrayMap()
    }

    fun toJson(`object`: Any?): String {
        val gson = Gson()
        return gson.toJson(`object`)
    }
}
