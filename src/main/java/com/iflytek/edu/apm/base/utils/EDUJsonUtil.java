/*
 * Converts between JSON text and Java values with a shared Gson, and flattens a JSON object into a
 * one-level map. convertJsonToNoNestedMap first moves four fields from "allCollect" into its
 * "deviceInfo". It then walks the object, passing nested objects to parseJSONObject, which
 * recurses and joins names with dots. convertJsonToNoNestedMap and json2Bean catch failures; the
 * other Gson calls pass exceptions on.
 */
package com.iflytek.edu.apm.base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class EDUJsonUtil {
    static Gson sGson = new Gson();

    /***
     * json转非嵌套map
     * @param JsonStr json字符串
     * @return 扁平化后的map
     */
    public static Map<String, Object> convertJsonToNoNestedMap(String JsonStr) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(JsonStr);
            //从jsonObject中删除解析出来的这几个重复的参数，最后再写入deviceInfo中
            JSONObject allCollect = json.optJSONObject("allCollect");
            if (allCollect != null) {
                JSONObject deviceInfo = allCollect.optJSONObject("deviceInfo");

                // The four fields are removed even when deviceInfo is missing, so in that case
                // they never reach the map. A value of another JSON type makes the cast throw, and
                // the catch returns the map still empty.
                JSONObject devStatus = (JSONObject) allCollect.remove("devStatus");
                JSONObject devProp = (JSONObject) allCollect.remove("devProp");
                JSONArray serviceExpireTime = (JSONArray) allCollect.remove("serviceExpireTime");
                JSONArray warnEvent = (JSONArray) allCollect.remove("warnEvent");
                if (deviceInfo != null) {
                    // putOpt skips null values, so a field absent from allCollect adds no entry.
                    deviceInfo.putOpt("devStatus", devStatus);
                    deviceInfo.putOpt("devProp", devProp);
                    deviceInfo.putOpt("serviceExpireTime", serviceExpireTime);
                    deviceInfo.putOpt("warnEvent", warnEvent);
                }
            }


            // Top-level scalar keys keep their names. JSON arrays and JSONObject.NULL are stored
            // as they are, without flattening.
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                final String key = (String) keys.next();
                Object obj = json.opt(key);
                if (obj instanceof JSONObject) {
                    parseJSONObject(map, (JSONObject) obj, key);
                } else {
                    map.put(key, json.opt(key));
                }
            }
        } catch (Throwable e) {
            // On failure the map holds whatever was added before, for example nothing for null or
            // malformed input.
            EDULog.printStackTrace(e);
        }
        return map;
    }


    /**
     * json转Bean对象
     *
     * @param jsonStr json字符串
     * @param clazz   目标类型
     * @param <T>     目标类型
     * @return 转换结果，失败时为null
     */
    public static <T> T json2Bean(String jsonStr, Class<T> clazz) {
        // Recreates the shared Gson if it was cleared; a parse error yields null instead of an
        // exception.
        if (sGson == null) sGson = new Gson();
        try {
            return sGson.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }
        return null;
    }

    /**
     * @param jsonString json
     * @param objClass   format class
     */
    public static <T> T jsonStringToObject(String jsonString, Class objClass) {
        return (T) sGson.fromJson(jsonString, objClass);
    }

    /**
     * 转码json串为List<T>
     *
     * @param json    要处理的json数据
     * @param clazz   要转成的 List泛型具体对象
     */
    public static <T> List<T> jsonToList(String json, Class clazz) {
        // Describes List<clazz> to Gson so elements are built as clazz.
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(clazz);
        return (List<T>) sGson.fromJson(json, type);
    }

    /**
     * map转json，使用gson
     *
     * @param map 传入的map
     * @return json
     */
    public static String mapToJson(Map<String, String> map) {
        if (map == null) return "";
        return sGson.toJson(map);
    }

    /**
     * 解析json对象，嵌套的key以"."拼接，"data"节点下的key不加前缀
     *
     * @param map        结果
     * @param jsonObject 被转换
     */
    private static void parseJSONObject(Map<String, Object> map, JSONObject jsonObject, String parentName) throws Throwable {
        if (map == null || jsonObject == null) {
            return;
        }
        String parentKey;
        // Only a parent path exactly equal to "data" drops the prefix, which in practice means a
        // top-level "data" object. {"data":{"x":1,"y":{"z":2}}} gives "x"=1 and "y.z"=2, while
        // {"a":{"data":{"c":3}}} gives "a.data.c"=3.
        if (TextUtils.equals(parentName, "data")) {
            parentKey = "";
        } else {
            parentKey = parentName + ".";
        }
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            final String key = (String) keys.next();
            Object obj = jsonObject.opt(key);
            if (obj instanceof JSONObject) {
                parseJSONObject(map, (JSONObject) obj, parentKey + key);
            } else {
                // Flattened keys can collide, as "x" under "data" with a top-level "x"; the later
                // put replaces the earlier one.
                map.put(parentKey + key, jsonObject.opt(key));
            }
        }
    }

    /**
     * 通用json转换
     */
    public static <T> String toJsonString(T object) {
        JSONObject json = new JSONObject();
        if (object == null) {
            // A null object gives "{}" from an empty JSONObject, not Gson's "null".
            return json.toString();
        }

        return sGson.toJson(object);
    }

    private static class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;

        public ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }

        @NotNull
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @NotNull
        @Override
        public Type getRawType() {
            return List.class;
        }

        @NotNull
        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
