/*
 * Keeps one process-wide logging flag in a lazily created singleton; setLogging creates it on
 * first call, and d, e and w return early until it exists, then read its flag.
 */
package com.iflytek.elpmobile.pocketplayer.util.soundpool;

/**
 * 
 * 日志管理类
 * 
 * 
 */
public class HXLog {
	private boolean isLogging;
	
	private static HXLog hxLog;
	
	public static void setLogging(boolean isLogging) {
		if (hxLog == null) {
			hxLog = new HXLog();
		}
		hxLog.isLogging = isLogging;
	}

	public static void d(String tag, String msg) {
		if (hxLog == null) {
			return;
		}
		if (hxLog.isLogging) {
		}
	}

	public static void e(String tag, String msg) {
		if (hxLog == null) {
			return;
		}
		if (hxLog.isLogging) {
		}
	}

	public static void w(String tag, String msg) {
		if (hxLog == null) {
			return;
		}
		if (hxLog.isLogging) {
		}
	}

}
