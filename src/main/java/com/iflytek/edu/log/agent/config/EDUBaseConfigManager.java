/*
 * Base class for component config managers that turns loosely typed remote-config map values into
 * booleans, ints, longs and strings, and holds an on/off component switch. updateConfig calls the
 * subclass's reset only when the map carries INIT_FLAG with a true value, so a subclass overriding
 * updateConfig loses that reset unless it calls super.
 */
package com.iflytek.edu.log.agent.config;

import android.text.TextUtils;

import java.util.Map;

public abstract class EDUBaseConfigManager {
	public static final String TRUE_STR = "1";
	public static final String FALSE_STR = "0";
	public static final int TRUE_INT = 1;
	public static final int FALSE_INT = 0;
	public static final String INIT_FLAG = "INIT_FLAG";
	private static final String TAG = "EDUBaseConfigManager";
	
	
	/**
	 * 远程配置里面是否带有初始化标记
	 */
	public synchronized boolean hasInitFlag(Map<String, Object> remoteMap) {
		if (remoteMap == null || remoteMap.isEmpty()) {
			return false;
		}
		Object obj = remoteMap.get(INIT_FLAG);
		// A missing flag means false, and since validBool gets false as its default, the flag
		// counts only as "1", "true" or Integer 1.
		return obj != null ? validBool(obj, false) : false;
	}

	/**
	 * 独立开关,用于标记组件是否可用
	 */
	private boolean mComponentSwitch = true;

	/**
	 * 组件是否可用
	 */
	public boolean isComponentUsable() {
		return mComponentSwitch;
	}

	public void setComponentSwitch(boolean needUsable) {
		this.mComponentSwitch = needUsable;
	}


	/**
	 * 配置更新
	 */
	public void updateConfig(Map<String, Object> remoteMap) {
		//存在初始化标记时重置
		if (hasInitFlag(remoteMap)) {
			reset();
		}
	}

	/**
	 * 解析布尔类型数据
	 */
	public boolean validBool(Object obj, boolean defValue) {
		// Only String and Integer are parsed; any other type, Boolean included, yields defValue,
		// and string matching is exact, so "TRUE" gives false.
		if (obj instanceof String) {
			String str = (String) obj;
			return TextUtils.equals(str, TRUE_STR) || TextUtils.equals(str, Boolean.TRUE.toString());
		}else if (obj instanceof Integer) {
			return (Integer) obj == 1;
		}
		return defValue;
	}
	/**
	 * 解析整形数据
	 */
	public int validInt(Object obj,int defValue) {
		if (obj instanceof Integer) {
			return (Integer) obj;
		}else {
			try {
				// Null becomes "null" through String.valueOf, fails parsing and returns defValue;
				// a Long 5 parses to 5, while a Long above int range falls back to defValue.
				return Integer.parseInt(String.valueOf(obj));
			}catch (Exception e) {
				return defValue;
			}
		}
	}
	/**
	 * 解析长整形数据
	 */
	public long validLong(Object obj,long defValue) {
		if (obj instanceof Long) {
			return (Long) obj;
		}else {
			try {
				// An Integer 42 reaches here and parses to 42L; null or non-numeric text returns
				// defValue.
				return Long.parseLong(String.valueOf(obj));
			}catch (Exception e) {
				return defValue;
			}
		}
	}
	/**
	 * 解析字符串
	 * @return 可能为空
	 */
	public String validString(Object obj,String defValue) {
		if (obj instanceof String) {
			return (String) obj;
		}
		return defValue;
	}
	
	public abstract void reset();
}
