/*
 * Holds string event codes and a Module enum in which each constant carries a fixed module name
 * string. Only the strings are values, so their exact spelling and case, as in zxb_Answer, is what
 * any comparison sees.
 */
package com.iflytek.elpmobile.framework.analytics;

public class LogModule {


	/**
	 * Four codes kept apart from the main 1001 to 1033 run; each constant name repeats its own
	 * value.
	 */
	public static final String LOG_1034 = "1034";
	public static final String LOG_1035 = "1035";
	public static final String LOG_1055 = "1055";
	public static final String LOG_1090 = "1090";

	/**
	 * Declaration order is not numeric, with 1020 down to 1013 in the middle. Only the string
	 * values matter, so new codes can go anywhere but must not reuse an existing value.
	 */
	public static final String LOG_1001 = "1001";
	public static final String LOG_1002 = "1002";
	public static final String LOG_1003 = "1003";
	public static final String LOG_1004 = "1004";
	public static final String LOG_1005 = "1005";
	public static final String LOG_1006 = "1006";
	public static final String LOG_1007 = "1007";
	public static final String LOG_1008 = "1008";
	public static final String LOG_1009 = "1009";
	public static final String LOG_1010 = "1010";
	public static final String LOG_1011 = "1011";
	public static final String LOG_1012 = "1012";
	public static final String LOG_1020 = "1020";
	public static final String LOG_1019 = "1019";
	public static final String LOG_1018 = "1018";
	public static final String LOG_1017 = "1017";
	public static final String LOG_1016 = "1016";
	public static final String LOG_1015 = "1015";
	public static final String LOG_1014 = "1014";
	public static final String LOG_1013 = "1013";
	public static final String LOG_1021 = "1021";
	public static final String LOG_1022 = "1022";
	public static final String LOG_1023 = "1023";
	public static final String LOG_1024 = "1024";
	public static final String LOG_1025 = "1025";
	public static final String LOG_1026 = "1026";

	public static final String LOG_1027 = "1027";

	public static final String LOG_1028 = "1028";
	public static final String LOG_1029 = "1029";
	public static final String LOG_1030 = "1030";
	public static final String LOG_1031 = "1031";
	public static final String LOG_1032 = "1032";
	public static final String LOG_1033 = "1033";

	/**
	 * Each constant maps to its own module name, and similar constants differ only in the string:
	 * ZXBREPORT gives zxb_report while ZXBREPORT_V3 gives zxb_report3.
	 */
	public enum Module {
		SECURITY("rq_security"), LOGIN("rq_login"), HOME("rq_home"), PRODUCT_ENTRY("rq_productEntry"),
		COMMUNITY("rq_community"),
		ERRORBOOK("rq_errorbook"), MINE("rq_mine"),
		OTHERS("rq_others"),
		ZXB_LEARNING("zxb_learning"), ZXB_COMMON("zxb_common"), ZXBREPORT("zxb_report"),ZXBREPORT_V3("zxb_report3"),
		APPLOGIN("app_login"), APP_COMMUNITY("app_community"), ZXB_STUDY("zxb_study"), ZXB_ERRORBOOK("zxb_errorbook"), ZXB_PAYMENT_ORDER("zxb_paymentorder"), ZXB_NEW_REPORT("zxb_newReport"), ZXB_PAYMENT_ORDER2("zxb_paymentorder2"), ZXB_ANSWER("zxb_Answer"),
		ZXB_LEARNING_V2("zxb_learning2"),
		APPMINE("app_mine"),
		ZXB_FRIEND_PK("zxb_friendpk"),
		WX_NOTIFY("app_wechatNotice"),
		ZHIXUE_SCHOOL_LOGIN("zhixueSchool_login"),
		ZXB_PERSONALIZED_LEARNING("zxb_personalized_learning"),
		ZXB_CONTENT_TEST("zxb_content_test"),
		ZXB_LEARNING_CENTER("zxb_learning_center"),
		RQ_SETTING("rq_settingcode"), // 设置
		RQ_LOGIN_STUDENTAPP("rq_login_studentapp"),
		ZXB_SELFLEARNING("zxb_selflearning"),
		ZXB_SELFLEARNING_2("zxb_selflearning2"),
		ZXB_VIP("zxb_vip"),
		ZXB_VIP_2("zxb_vip2"),
		ZXB_XBYH("zxb_xbyh"),
		APP_DELETE("app_delete"),
		YJZX_ZXKS("yjzx_zxks"),
		OLD_HOMEWORK("old_homework"),
		ORDER_LIST("order_list"),
		AI_XUE_VIP_ACTION("ai_xue_vip_action"),
		AX_AI_QR_SCAN("ax_ai_qr_scan"),
		AX_COMMON_THROWABLE("ax_common_throwable"),
		AX_NETWORK_ERROR("ax_network_error"),
		AX_VIP_BURY_GUIDE("ax_vip_bury_guide"),
		AX_RENEWALGUIDANCE_BANNER_HOMEPAGE("ax_renewalguidance_banner_homepage");
		/**
		 * Public and not final, so code that assigns it changes the name for every user of that
		 * constant for the rest of the process.
		 */
		public String moduleName;

		/**
		 * Enum constructors run once per constant, when Module is first initialised.
		 */
		Module(String moduleName) {
			this.moduleName = moduleName;
		}
	};
}
