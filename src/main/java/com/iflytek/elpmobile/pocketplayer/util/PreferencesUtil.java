package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * SharedPreferences 配置文件读取和存储工具类
 *
 */

public abstract class PreferencesUtil {

    /**
     * 本地共享配置文件名
     */
    private static final String CONFIG_FILE_NAME = "kdkt_share_config";

    //key值
    public static final String KEY_IS_SHOW_TEAM_START_PK = "key_is_show_team_start_pk_%d_%s";

    /**
     * Preferences
     */
    private static SharedPreferences mSharePreferences;


    /**
     * 存储的方法Boolean
     *
     * @param key   暂存的数据
     * @param value 只能是跟preference约定的数据类型如boolean
     */
    public static boolean commit(String key, Boolean value) {
        // commit writes synchronously and returns whether the write reached storage.
        return preferences().edit().putBoolean(key, value).commit();
    }

    /**
     * 存储的方法String
     *
     * @param key   暂存的数据
     * @param value 只能是跟preference约定的数据类型如String
     */
    public static boolean commit(String key, String value) {
        return preferences().edit().putString(key, value).commit();
    }

    /**
     * 存储的方法long
     *
     * @param key   暂存的数据
     * @param value 只能是跟preference约定的数据类型如long
     */
    public static boolean commit(String key, long value) {
        return preferences().edit().putLong(key, value).commit();
    }

    /**
     * 存储的方法int
     *
     * @param key   暂存的数据
     * @param value 只能是跟preference约定的数据类型如int
     */
    public static boolean commit(String key, int value) {
        return preferences().edit().putInt(key, value).commit();
    }

    /**
     * 获取boolean
     *
     * @param key               暂存的数据
     * @param defaultNullObject 只能是跟preference约定的数据类型如Boolean
     */
    public static boolean getBoolean(String key, boolean defaultNullObject) {
        // Returns the default when the key is absent. A key stored as another type makes
        // SharedPreferences throw ClassCastException.
        return preferences().getBoolean(key, defaultNullObject);
    }

    /**
     * 获取String
     *
     * @param key               暂存的数据
     * @param defaultNullObject 只能是跟preference约定的数据类型如String
     */
    public static String getString(String key, String defaultNullObject) {
        return preferences().getString(key, defaultNullObject);
    }

    /**
     * 获取int
     *
     * @param key               暂存的数据
     * @param defaultNullObject 只能是跟preference约定的数据类型如int
     */
    public static int getInt(String key, int defaultNullObject) {
        return preferences().getInt(key, defaultNullObject);
    }

    /**
     * 获取long
     *
     * @param key               暂存的数据
     * @param defaultNullObject 只能是跟preference约定的数据类型如long
     */
    public static long getLong(String key, long defaultNullObject) {
        return preferences().getLong(key, defaultNullObject);
    }

    /**
     * 清除key
     *
     * @param key 暂存的数据
     */
    public static boolean clear(String key) {
        // Removes only this key; other entries in the file are kept.
        return preferences().edit().remove(key).commit();
    }

    /**
     * @return SharedPreferences
     */
    private synchronized static SharedPreferences preferences() {
        // Created lazily on first use; Utils.getApp() must already be initialised. The
        // synchronized method ensures concurrent first calls share one instance.
        if (mSharePreferences == null) {
            mSharePreferences = Utils.getApp().getSharedPreferences(
                    CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSharePreferences;
    }
}
