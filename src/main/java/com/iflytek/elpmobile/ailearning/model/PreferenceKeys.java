/*
 * Holds constant string keys, so every read and write of a stored value uses identical names.
 */
package com.iflytek.elpmobile.ailearning.model;

public class PreferenceKeys {

    /**
     * 用户信息保存key
     */
    public static final String userInfoKey = "hui_xue_user_info";

    /**
     * 判断屏幕是否锁屏
     */
    public static final String lockStatusKey = "hui_xue_lock_status";
}
