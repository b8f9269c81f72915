/*
 * Process-wide mutable static values, such as app identity, device identity, tokens, a time offset
 * and feature flags, that request-building code reads. Each starts empty, zero, false or null and
 * must be assigned before use. The one exception is APP_PWD, which is computed when the class
 * loads.
 */
package com.iflytek.app.zxcorelib.model;

import android.content.Context;

import com.iflytek.aixue.log.JniUtils;

public class RequestHeadInfo {
    public static String APP_PACKAGE_NAME = "";
    public static int APP_VERSION_CODE = 0;
    public static String APP_VERSION_NAME = "";
    public static String CHANNEL_NO = "";
    public static String DEVICEID = "";
    public static String MOBILE_MAC = "";
    /**
     * Computed by a native call during class initialization, so the first access to any field of
     * this class runs that call.
     */
    public static String APP_PWD = JniUtils.jniDecryptRC4("a139cac9bf8fc199f045f472235e52fc34f9945b");
    public static String APP_TAG = "";
    public static Context sApplicationContext = null;
    public static long APP_TIME_D_VALUE = 0;
    public static boolean httpdns_enable = false;
    public static String DEVICE_TYPE = "";
    public static String DEVICE_NAME = "";
    public static String SSO_KEY = "";
    public static String USER_TOKEN = "";
    public static String OS_VERSION = "";
    public static boolean IS_ONPRE = false;
}
