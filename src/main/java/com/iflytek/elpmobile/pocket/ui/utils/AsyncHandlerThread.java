package com.iflytek.elpmobile.pocket.ui.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Handler异步处理线程基类<br>
 */
public class AsyncHandlerThread extends HandlerThread {

	/**
	 * 异步线程Handler
	 */
	protected Handler asyncHandler;

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            the name of HandlerThread.
	 */
	public AsyncHandlerThread(String name) {
		super(name);
	}

	/**
	 * 异步线程 Handler
	 * 
	 * @return the async handler.
	 */
	public Handler getAsyncHandler() {
		return asyncHandler;
	}

	/**
	 * post task to async thread.
	 * 
	 * @param task
	 *            the task to post.
	 */
	public void post(Runnable task) {
		if (null == asyncHandler) {
			// The handler exists only after start(), so posting before that throws.
			throw new NullPointerException("mAsyncHandler == null, please call start() first.");
		}

		asyncHandler.post(task);
	}

	/**
	 * post task to async thread with delay milliseconds.
	 * 
	 * @param task
	 *            the task to post.
	 * @param delayMillis
	 *            the delay time.
	 */
	public void postDelayed(Runnable task, long delayMillis) {
		if (null == asyncHandler) {
			throw new NullPointerException("mAsyncHandler == null, please call start() first.");
		}

		asyncHandler.postDelayed(task, delayMillis);
	}

	@Override
	public boolean quit() {
		// Pending tasks and messages are dropped before the looper stops.
		asyncHandler.removeCallbacksAndMessages(null);
		return super.quit();
	}

	@Override
	public synchronized void start() {
		super.start();

		// getLooper() waits until the thread's looper is prepared, so the handler runs its tasks
		// on this thread.
		asyncHandler = new Handler(getLooper());
	}
}
