/*
 * Reads typed values from org.json objects and arrays without making callers handle JSONException.
 * The try-based getters print the stack trace and return null or the given default when the key is
 * missing or the value has the wrong type. getDouble and getString instead use the opt methods and
 * also accept a null object.
 */
package com.iflytek.elpmobile.framework.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONPUtils {

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {

        JSONObject result = null;

        try {
            // A null jsonObject throws NullPointerException here because only JSONException is
            // caught; the same holds for the other try-based getters.
            result = jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    public static JSONObject getJsonObjectAt(JSONArray jsonArray, int index) {
        JSONObject jsonObject = null;
        try {
            // An index out of range or a non-object element yields null rather than an exception.
            jsonObject = jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        JSONArray result = null;
        try {
            result = jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getIntOrDefault(JSONObject jsonObject, String key, int defaultVal) {

        try {
            // getInt also coerces numeric values, such as the string "12" to 12 or the double 3.7
            // to 3.
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultVal;
        }

    }


    public static boolean getBoolean(JSONObject jsonObject, String key){
        // Missing or non-boolean keys read as false.
        return getBooleanOrDefault(jsonObject, key, false);
    }

    public static boolean getBooleanOrDefault(JSONObject jsonObject, String key, boolean defaultVal) {

        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultVal;
        }

    }

    public static double getDouble(JSONObject jsonObject, String key) {
        // A null object, a missing key or a non-numeric value all give 0.
        return jsonObject == null ? 0 : jsonObject.optDouble(key, 0);
    }

    public static double getDoubleOrDefault(JSONObject jsonObject, String key, double defaultVal) {

        try {
            return jsonObject.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultVal;
        }

    }

    public static String getString(JSONObject jsonObject, String key) {
        // A null object gives an empty string; optString also returns an empty string for a
        // missing key.
        return jsonObject == null ? "" : jsonObject.optString(key);
    }

    public static String getStringOrDefault(JSONObject jsonObject, String key, String defaultVal) {

        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultVal;
        }

    }

    public static long getLongOrDefault(JSONObject jsonObject, String key, long defaultVal) {

        try {
            return jsonObject.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultVal;
        }

    }
}
