/*
 * Small UI and diagnostic helpers: a temporary click lock for a view, a log dump of all thread
 * stacks, and a process-wide call throttle.
 */
package com.iflytek.elpmobile.framework.utils;

import android.os.Handler;
import android.view.View;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.Map;

public class CommonFunction {

	private final static String TAG = "CommonFunction";

	public static void disableClickTemporarily(final View view, int delay) {
		view.setClickable(false);

		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setClickable(true);
			}
		},delay);
	}

	/**
	 * 打印所有线程及其堆栈，返回线程总数
	 */
	private static int logAllThreadStacks() {
		Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();

		Logger.b("线程总数：" + map.size());
		int count = 0;
		for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
			Thread thread = entry.getKey();
			Logger.b("线程：" + thread.getName() + ",id=" + thread.getId() + ",state=" + thread.getState());

			StackTraceElement[] v = entry.getValue();
			String log = "堆栈：";
			for (StackTraceElement element : v) {
				log += element.toString() + "\n";
			}
			Logger.b(log);
			count++;
		}
		return count;
	}

	// 最近处理请求的时间
	private static long lastCallTime = 0;
	/**
	 * The class lock guards the shared lastCallTime. The time is stored only when a call passes,
	 * so blocked calls do not extend the window: with 500 ms, calls at 0, 300 and 600 ms return
	 * false, true, false.
	 */
	public synchronized static boolean isRapidCallWithin(int delayTime) {
		long curTime = System.currentTimeMillis();

		// delayTime毫秒内不能连续请求
		if(curTime-lastCallTime < delayTime) {
			return true;
		}
		// 设置上次请求时间
		lastCallTime = curTime;
		return false;
	}
}
