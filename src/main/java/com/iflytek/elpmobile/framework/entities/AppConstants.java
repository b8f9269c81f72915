/*
 * Holds app-wide constants: tab tags, string keys, agreement titles, time units and the resolved
 * app type. isShielded is the one mutable flag.
 */
package com.iflytek.elpmobile.framework.entities;

public class AppConstants {

	/**
	 * Public and not final, so any code can change it at run time; it starts as true.
	 */
	public static boolean isShielded = true;

	public static final String APP_RC4_PWD = "YOUR_RC4_PASSWORD";

	public static final int AX_ROUTE_STUDY_VERSION_CODE = 1029;

	public static final String TAB_TAG_FOR_HOME = "tab_tag_for_home";

	public static final String TAB_TAG_FOR_ROUTE_STUDY = "kdkt_common_web_detail_routeStudy";
	public static final String TAB_TAG_FOR_REPOSITORY = "kdkt_common_web_detail_repository";
	public static final String TAB_TAG_ACTIVE_CENTER = "kdkt_common_web_detail_activeCenter"; // 活动中心
	public static final String TAB_TAG_FOR_ME = "tab_tag_for_me"; // 我
	
	public static final String TAB_TAG_PLAN_LEARN = "kdkt_fragment_plan_learn";
	public static final String TAB_TAG_SELF_LEARN = "kdkt_fragment_self_learn"; // 自主学习



	// 微信id
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_APP_POCKET_ID = "YOUR_WX_APP_POCKET_ID";
	public static final String WX_APP_STUDENT_ID = "YOUR_WX_APP_STUDENT_ID";
	public static final String WX_APP_AILEARNING_ID = "YOUR_WX_APP_AILEARNING_ID";

	public static final String PRIVACY_AGREEMENT_TITLE = "《隐私政策》";
	public static final String CHILD_PRIVACY_AGREEMENT_TITLE = "《儿童隐私政策》";
	public static final String USER_AGREEMENT_TITLE = "《用户服务协议》";

	// 配置自动登录策略
	public static final String AUTO_LOGIN_STRATEGY_KEY = "auto_login_strategy_key";
	public static final String AUTO_LOGIN_STRATEGY_CACHE_KEY = "auto_login_strategy_cache_key";
	public static final String AUTO_LOGIN_STRATEGY_CACHE_TIME_KEY = "auto_login_strategy_cache_time_key";

	/**
	 * Resolved once at class load from a fixed package name that matches AI_LEARNING.
	 * EmpowerHelper compares against this value to pick the logo and app name.
	 */
	public static final AppType appType = AppType
			.getAppTypeByPackageName("com.iflytek.elpmobile.ailearning");

	/**
	 * 60 minutes of 60 seconds gives 3600.
	 */
	public static final int TIME_HOUR = 60 * 60; // 秒
	/**
	 * 24 × 60 × 60 gives 86400, which is TIME_HOUR × 24.
	 */
	public static final int TIME_DAY = 24 * 60 * 60; // 秒

	public static final int PAGE_SIZE = 10;

	public static final String AX_BIG_ATLAS = "ax_big_atlas";

	public static final String HOME_STUDY_RESOURCE_GUIDE = "home_study_resource_guide";

	public static final String SOBOT_QUESTION = "sobot_question";
}
