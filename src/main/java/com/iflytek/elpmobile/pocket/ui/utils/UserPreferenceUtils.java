/*
 * Stores booleans and longs per signed-in user in one private SharedPreferences file, appending
 * the user id to each key. For example, gensee_mic with user id 42 becomes gensee_mic_42. When the
 * application context is not yet available, reads return the default and writes are dropped.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

public final class UserPreferenceUtils {
	
	/**
	 * 用户偏好设置
	 */
	private static final String PREF_NAME = "pocketSharedPre";

	public static final String GENSEE_MIC_KEY = "gensee_mic";
	
	public static final String GENSEE_MIC_NEW_KEY = "gensee_mic_new";

	/**
	 * 获取课程报告时间
	 */
	public static final String COURSE_REPORT_TIME_KEY = "KEY_GET_COURSE_REPORT_TIME";
   
	public static boolean getBooleanForUser(String key, boolean defValue){

		Context app = AppEngine.getInstance().getApplication();
		if(app == null){
			return defValue;
		}
		SharedPreferences pref = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The user id is read on every call, so values saved under one account are not visible
		// after switching to another.
		key = String.format("%s_%s", key, UserManager.getInstance().getUserId());
		return pref.getBoolean(key, defValue);
	}
	
    public static long getLongForUser(String key, long defValue){

		Context app = AppEngine.getInstance().getApplication();
		if(app == null){
			return defValue;
		}
		SharedPreferences pref = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		key = String.format("%s_%s", key, UserManager.getInstance().getUserId());
		return pref.getLong(key, defValue);
	}
	
	public static void putBooleanForUser(String key, boolean value){
		
		Context app = AppEngine.getInstance().getApplication();
		if(app == null){
			return;
		}
		SharedPreferences pref = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		key = String.format("%s_%s", key, UserManager.getInstance().getUserId());
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(key, value);
		// commit writes synchronously on the calling thread, and its success result is discarded.
		edit.commit();
	}
	
	public static void putLongForUser(String key, long value){
		
		Context app = AppEngine.getInstance().getApplication();
		if(app == null){
			return;
		}
		SharedPreferences pref = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		key = String.format("%s_%s", key, UserManager.getInstance().getUserId());
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong(key, value);
		edit.commit();
	}
	
}
