/*
 * Runs posted Runnables on its own looper thread; post and postDelayed drop work until
 * prepareThread has created the handler.
 */
package com.iflytek.elpmobile.jni.gif;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 播放GIF时的后台线程
 */
public class BackgroundThread extends HandlerThread {
	private Handler mHandler;

	public BackgroundThread() {
		super("BackgroundThread");
	}

	/**
	 * 线程销毁
	 */
	public void destroyThread() {
		if (mHandler != null) {
			// Null removes every pending callback and message.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		quit();
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * 发送runnable
	 */
	public void post(final Runnable runnable) {
		if (mHandler == null) {
			return;
		}
		mHandler.post(runnable);
	}

	/**
	 * 发送runnable
	 */
	public void postDelayed(final Runnable runnable, long nDelay) {
		if (mHandler == null) {
			return;
		}
		mHandler.postDelayed(runnable, nDelay);
	}

	/**
	 * 准备线程
	 */
	public void prepareThread() {
		// Guarding on mHandler keeps start from running a second time, which Thread rejects.
		if (mHandler == null) {
			start();
			// getLooper waits until the started thread's looper is ready.
			mHandler = new Handler(getLooper());
		}
	}
}
