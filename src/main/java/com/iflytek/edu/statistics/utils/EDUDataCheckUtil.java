package com.iflytek.edu.statistics.utils;

import org.json.JSONObject;

/**
 * Checks of the extension data attached to statistics logs: only a non-empty object is taken.
 */
public final class EDUDataCheckUtil {

    private EDUDataCheckUtil() {
    }

    public static boolean isValidExtendInfo(JSONObject extendInfo) {
        return extendInfo != null && extendInfo.length() > 0;
    }

    public static boolean isValidGlobleExtendInfo(JSONObject globalExtendInfo) {
        return globalExtendInfo != null && globalExtendInfo.length() > 0;
    }
}
