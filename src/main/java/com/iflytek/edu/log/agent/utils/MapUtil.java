/*
 * Reads typed values from a raw Map by key, falling back to a default for an empty key, a null
 * map, an absent key or a value of the wrong type; every method locks on the MapUtil class.
 */
package com.iflytek.edu.log.agent.utils;

import android.text.TextUtils;

import java.util.Map;

public class MapUtil {
    public synchronized static boolean validBool(String key, Map map) {
        return validBool(key, map, true);
    }

    /**
     * Only a real Boolean counts: the string "false" stored under the key is not a Boolean, so the
     * default is returned.
     */
    public synchronized static boolean validBool(String key, Map map, boolean defaultValue) {
        boolean resultValue = defaultValue;
        if (!TextUtils.isEmpty(key)) {
            if (null != map && map.containsKey(key)) {
                Object object = map.get(key);
                if (object instanceof Boolean) {
                    String objectStr = String.valueOf(object);
                    resultValue = Boolean.parseBoolean(objectStr);
                }
            }
        }
        return resultValue;
    }

    /**
     * Any non-null value is turned to text, so an Integer 5 gives "5"; a missing key and a null
     * value both give "".
     */
    public synchronized static String validStr(String key, Map map) {
        String resultValue = "";
        if (!TextUtils.isEmpty(key)) {
            if (null != map && map.containsKey(key)) {
                Object object = map.get(key);
                if (null == object) {
                    resultValue = "";
                } else {
                    resultValue = String.valueOf(object);
                }
            }
        }
        return resultValue;
    }
}
