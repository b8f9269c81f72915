/*
 * Stores one string per key and name in its own private preferences file named key&name, with a
 * write timestamp, and treats it as expired after a day.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.framework.core.AppInfo;

public class SharedPrefsCache {

    public static String getCachedValue(Context context, String key, String name) {
        final long currTime = AppInfo.getCurrTime();
        SharedPreferences share = context.getSharedPreferences(key + "&" + name, Context.MODE_PRIVATE);
        long lastUpdateTime = share.getLong("last_update_time", 0);

        // 24 * 60 * 60 * 1000 is 86,400,000 ms; the abs also expires a stamp more than a day ahead
        // of the clock.
        if (Math.abs(currTime - lastUpdateTime) > 24 * 60 * 60 * 1000) {
            return "";
        }

        return share.getString(name, "");
    }

    public static boolean putCachedValue(Context context, String key, String name, String value) {
        SharedPreferences share = context.getSharedPreferences(key + "&" + name, Context.MODE_PRIVATE);
        long currTime = AppInfo.getCurrTime();
        SharedPreferences.Editor edit = share.edit();
        edit.putLong("last_update_time", currTime);
        edit.putString(name, value);
        // commit writes synchronously and returns whether the write succeeded.
        return edit.commit();
    }
}
