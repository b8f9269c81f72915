/*
 * Provides the constants used for third-party SDK requests. The SDK app ids and correction
 * credentials are decoded once, in the static block, through the native RC4Utils call. The
 * run-time log credentials pick their encoded input by the test flag at class initialization. The
 * correction getters prefer values placed in the CONFIG_* fields at runtime. The three Object
 * fields carry no data, so they can only be told apart by identity.
 */
package com.iflytek.elpmobile.pocketplayer.constant;

import android.text.TextUtils;

import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;

/**
 * 三方SDK请求用常量值
 */
public class SdkConstants {
	public static final int RELEASE_SDK_APP_ID;
	public static final int TEST_SDK_APP_ID;
	public static final String CORRECT_APP_ID;
	public static final String CORRECT_APP_KEY;
	public static final Object IGNORE_REQUEST_PARAMS_INTERCEPTOR = new Object();//忽略params参数项目
	public static final Object REQUEST_NOT_NEED_TOKEN = new Object();
	public static final Object REQUEST_NOT_NEED_INTERCEPTOR = new Object();

	public static String CONFIG_CORRECT_APP_ID;
	public static String CONFIG_CORRECT_APP_KEY;

	public static String getCorrectAppId() {
		// TextUtils.isEmpty treats null as empty, so the decoded default is returned until a
		// non-empty value is assigned.
		if (!TextUtils.isEmpty(CONFIG_CORRECT_APP_ID)) {
			return CONFIG_CORRECT_APP_ID;
		}
		return CORRECT_APP_ID;
	}

	public static String getCorrectAppKey() {
		if (!TextUtils.isEmpty(CONFIG_CORRECT_APP_KEY)) {
			return CONFIG_CORRECT_APP_KEY;
		}
		return CORRECT_APP_KEY;
	}

	static {
		// Integer.parseInt throws NumberFormatException if the decoded text is not a decimal int,
		// which makes class initialization fail with ExceptionInInitializerError.
		RELEASE_SDK_APP_ID = Integer.parseInt(RC4Utils.jniDecrytoConfig("0b3f2bd1f297b87fe7d8"));
		TEST_SDK_APP_ID = Integer.parseInt(RC4Utils.jniDecrytoConfig("0b3f2bd1f290bc7ee1d9"));
		CORRECT_APP_ID = RC4Utils.jniDecrytoConfig("40637299b6c4a028bb8040590f");
		CORRECT_APP_KEY = RC4Utils.jniDecrytoConfig("5b433194026c7ddb19f68436d843f97a");
	}

	public static final String USER_ROLE = "STUDENT";

	public static final String APP_CRASH_SP_KEY = "app_crash_sp_key" ;

	/**
	 * Which encoded input is used depends on isTestEnvironment at the moment this class
	 * initializes.
	 */
	public static final String RUN_TIME_LOG_APP_ID = RC4Utils.jniDecrytoConfig(KDKTConfig.isTestEnvironment ? "5e786e95add0ef3c" : "4b6e6c84b0d2fd3b");
	public static final String RUN_TIME_LOG_APP_SECRET = RC4Utils.jniDecrytoConfig(
			KDKTConfig.isTestEnvironment ? "4b632ed5f5c0bf3fe4d912511774f8bc3bcb5d8fdc356f519df44fbd13baec5b" : "51737491b2c9b87fe1881704492db9b67a8145d7dc772315ceb544b612a7ba");
}
