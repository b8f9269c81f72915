/*
 * Holds two sets of shared identifiers for log reporting: string codes CODE1001 to CODE1043, and a
 * Module enum whose constants each carry a fixed module-name string. Neither holds logic; callers
 * pick a code and a module and pass their string values on.
 */
package com.iflytek.elpmobile.pocketplayer.record;

public class LogRecord {

	/**
	 * Each code's value is the four-digit suffix of its own name, stored as a String, so compare
	 * codes with equals on text rather than by number; the blank lines between groups change
	 * nothing.
	 */
	public static final String CODE1001 = "1001";
	public static final String CODE1002 = "1002";
	public static final String CODE1003 = "1003";
	public static final String CODE1004 = "1004";
	public static final String CODE1005 = "1005";
	public static final String CODE1006 = "1006";
	public static final String CODE1007 = "1007";
	public static final String CODE1008 = "1008";
	public static final String CODE1009 = "1009";
	public static final String CODE1010 = "1010";
	public static final String CODE1011 = "1011";
	public static final String CODE1012 = "1012";
	public static final String CODE1013 = "1013";
	public static final String CODE1014 = "1014";
	public static final String CODE1015 = "1015";
	public static final String CODE1016 = "1016";
	public static final String CODE1017 = "1017";
	public static final String CODE1018 = "1018";
	public static final String CODE1019 = "1019";
	public static final String CODE1020 = "1020";
	public static final String CODE1021 = "1021";
	
	public static final String CODE1022 = "1022";
	
	public static final String CODE1023 = "1023";
	public static final String CODE1024 = "1024";
	public static final String CODE1025 = "1025";
	public static final String CODE1026 = "1026";
	public static final String CODE1027 = "1027";
	public static final String CODE1028 = "1028";
	public static final String CODE1029 = "1029";
	public static final String CODE1030 = "1030";
	public static final String CODE1031 = "1031";
	public static final String CODE1032 = "1032";
	public static final String CODE1033 = "1033";
	public static final String CODE1034 = "1034";
	
	public static final String CODE1035 = "1035";
	public static final String CODE1036 = "1036";
	public static final String CODE1037 = "1037";
	
	public static final String CODE1038 = "1038";
	public static final String CODE1039 = "1039";
	
	public static final String CODE1040 = "1040";
	public static final String CODE1041 = "1041";
	
	public static final String CODE1042 = "1042";
	public static final String CODE1043 = "1043";
	
	
	
	/**
	 * Modules that log records are reported under; each carries its module name.
	 */
	public enum Module {
		/**
		 * The constant name does not always mirror its string, e.g. APP_IN_TEST carries
		 * "xpt_app_zbintest" and APP_ENGLISH keeps an uppercase E, so the exact moduleName text,
		 * case included, is what identifies a module.
		 */
		APP_ZBRK("xpt_app_zbrk"),
		APP_HFRK("xpt_app_hfrk"),
		APP_HFBS("xpt_app_hfbs"),
		APP_IN_TEST("xpt_app_zbintest"),
		APP_MID_TEST("xpt_app_zbmidtest"),
		APP_OUT_TEST("xpt_app_zbouttest"),
		APP_SETTING("xpt_app_setting"),
		APP_ENGLISH("xpt_app_zbEnglish"),
		APP_TEST("xpt_app_test"),
		APP_INTERACT("xpt_app_interact"),
		APP_HFDTK("xpt_app_hfdtk"),
		APP_PAPER("xpt_app_zbpaper"),
		APP_MARKPOINT("xpt_app_markpoint"),
		APP_RETAIN("xpt_app_retain"),
		VIDEO_CALL("zxwx_pt_videocall"),
		
		SMCPK("zxwx_pt_smcpk"),
		AI_PRACTISE("zxwx_pt_AIStudyAnswerQuestionAndPlayVideoTimeLength"),
		APP_VIDEO("ax_ai_watch_video"),
		APP_VIDEO_TIME("kdkt_watch_video_time_length"),
		
		APP_GUIDE_LEARN("kdkt_guide_learn"),
		APP_AX_HX_RED_PACKET("ax_hx_red_packet"),
		APP_GUIDE_LEARNING_ENERGY_SEND("kdkt_guide_learn_energy_send"),
		HX_LIVE_REMIND("hx_live_remind"),
		AX_HX_LIVE("ax_hx_live"),
		AI_BIG_CLASS_ANSWER("ai_big_class_answer"),
		HX_LIVE_PK("hx_live_pk"),
		HX_LIVE_BOX_AWARD("kdkt_hx_live_box_award");
		/**
		 * Public and not final, so callers read it directly; each enum constant is one shared
		 * instance, so any assignment would change the name for every user of that constant.
		 */
		public String moduleName;

		private Module(String moduleName) {
			this.moduleName = moduleName;
		}
	}

}
