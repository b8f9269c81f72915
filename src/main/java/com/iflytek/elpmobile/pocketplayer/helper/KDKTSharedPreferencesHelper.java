/*
 * Keeps a struct code, a username and a first-entry flag in the private "_Settings" preference
 * file of the given context. The constructor opens the file and one editor; getters read straight
 * from the preferences object, and each setter puts a single value and commits it at once through
 * that editor.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/****************************************************************************************************
 *@Class Description: SharedPreferences工具类
 ****************************************************************************************************/
public final class KDKTSharedPreferencesHelper {
    private final static String PREFERENCE_SETTINGS = "_Settings";
    private final static String STRUCT_CODE = "structCode";
    private final static String USERNAME = "username";
    private final static String SETTING_FIRST = "setting_first";
    /**
     * Static, so all instances share one editor; each constructor call replaces it with a new
     * editor on the same "_Settings" file, and every setter writes through whichever one was made
     * last.
     */
    private static SharedPreferences.Editor editor = null;
    private final SharedPreferences mSharedPreferences;

    /**
     * Silences the lint warning for an editor taken without a commit, because the commits happen
     * later in each setter.
     */
    @SuppressLint("CommitPrefEdits")
    public KDKTSharedPreferencesHelper(Context context) {
        this.mSharedPreferences = context.getSharedPreferences(PREFERENCE_SETTINGS, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * 获取StructCode
     */
    public String getStructCode() {
        return this.mSharedPreferences.getString(STRUCT_CODE, "");
    }

    /**
     * 获取Username
     */
    public String getUsername() {
        return this.mSharedPreferences.getString(USERNAME, "");
    }

    /**
     * 获取是否首次进入
     */
    public boolean isAllowFirst() {
        // Defaults to true, so until setAllowFirstEnable is called the entry counts as the first
        // one.
        return mSharedPreferences.getBoolean(SETTING_FIRST, true);
    }

    /**
     * 设置首次进入
     */
    public void setAllowFirstEnable(boolean isAllow) {
        editor.putBoolean(SETTING_FIRST, isAllow);
        // commit writes to storage synchronously before returning; its boolean result is not
        // checked here or in the other setters.
        editor.commit();
    }

    /**
     * 设置StructCode
     */
    public void setStructCode(String structCode) {
        editor.putString(STRUCT_CODE, structCode);
        editor.commit();
    }

    /**
     * 设置Username
     */
    public void setUsername(String username) {
        editor.putString(USERNAME, username);
        editor.commit();
    }
}
