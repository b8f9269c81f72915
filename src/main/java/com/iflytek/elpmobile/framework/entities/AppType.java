/*
 * Maps each launch package name to an app variant, with STUDENT_PARENT as the fallback.
 */
package com.iflytek.elpmobile.framework.entities;

/**
 * 启动识别类型
 */
public enum AppType {
	/**
	 * 仅学生端,对应启动包名为：com.iflytek.elpmobile.student
	 */
	STUDENT_ONLY("com.iflytek.elpmobile.student"),

	/**
	 * 学生家长端，对应启动包名为：com.iflytek.elpmobile.smartlearning
	 */
	STUDENT_PARENT("com.iflytek.elpmobile.smartlearning"),
	
	/**
	 * pocket包名：com.iflytek.elpmobile.apppocket
	 */
	POCKET("com.iflytek.elpmobile.apppocket"),

	/**
	 * 小鹰爱学
	 */
	AI_LEARNING("com.iflytek.elpmobile.ailearning");


	private String mPackageName;

	private AppType(String packageName) {
		this.mPackageName = packageName;
	}

	/**
	 * Uses an exact, case-sensitive match. An unknown or null name, such as "com.example", returns
	 * STUDENT_PARENT and never null.
	 */
	public static AppType getAppTypeByPackageName(String packageName) {
		for (AppType type : AppType.values()) {
			if (type.mPackageName.equals(packageName)) {
				return type;
			}
		}
		return STUDENT_PARENT;
	}
}
