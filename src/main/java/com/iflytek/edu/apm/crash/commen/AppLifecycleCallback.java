/*
 * Keeps one shared instance that counts activity resumes and pauses to tell whether any activity
 * of the app is in the foreground. Callers get the instance, call register with any context so the
 * Application delivers callbacks, then read isFront; unRegister stops the updates.
 */
package com.iflytek.edu.apm.crash.commen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppLifecycleCallback implements Application.ActivityLifecycleCallbacks {

	private static final String TAG = "AppLifecycleCallback";

	private int mActivityStartCount = 0;

	private boolean mIsFront;

	private static AppLifecycleCallback instance;

	private AppLifecycleCallback() {
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls get the same
	 * object.
	 */
	public static synchronized AppLifecycleCallback getInstance() {
		if (instance == null) {
			instance = new AppLifecycleCallback();
		}
		return instance;
	}

	public boolean isFront() {
		return mIsFront;
	}

	@Override
	public void onActivityResumed(@NotNull Activity activity) {
		// Counted on resume rather than on start; the paired decrement is in onActivityPaused.
		mActivityStartCount++;
		mIsFront = true;
	}

	@Override
	public void onActivityPaused(@NotNull Activity activity) {
		// Example: two resumes then one pause leaves 1, so the app stays front; a pause at 0 gives
		// -1, which is reset to 0 and marks the app as not front.
		mActivityStartCount--;
		if (mActivityStartCount > 0) {
			mIsFront = true;
		} else {
			mIsFront = false;
			if (mActivityStartCount < 0) {
				mActivityStartCount = 0;
			}
		}
	}

	@Override
	public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(@NotNull Activity activity) {

	}

	@Override
	public void onActivityStopped(@NotNull Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(@NotNull Activity activity) {
	}

	public void register(Context context) {
		// A null context is ignored; otherwise the application context is cast to Application to
		// register.
		if (context != null) {
			Application application = (Application) context.getApplicationContext();
			application.registerActivityLifecycleCallbacks(this);
		}
	}

	public void unRegister(Context context) {
		if (context != null) {
			Application application = (Application) context.getApplicationContext();
			application.unregisterActivityLifecycleCallbacks(this);
		}
	}
}
