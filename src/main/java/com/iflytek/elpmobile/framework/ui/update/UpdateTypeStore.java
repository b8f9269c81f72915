/*
 * Persists one update-type string in the private SharedPreferences file update_type under key
 * update. getUpdateType reads it back with "0" when nothing was saved, and saveUpdateType
 * overwrites it.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: save last update type
 */
public class UpdateTypeStore {
    public static final String FLAG_TRUE = "1";
    private static final String PREFS_NAME = "update_type";

    public static String getUpdateType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String content = sharedPreferences.getString("update","0");
        return content;
    }

    public static void saveUpdateType(Context context,String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("update", value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
