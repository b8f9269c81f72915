/*
 * Tracks whether any activity of the app is in the foreground, using one process-wide instance
 * that counts resumes against pauses. Only onActivityResumed and onActivityPaused change state;
 * the other lifecycle callbacks do nothing. isFront stays false until register has been called
 * with a non-null context and an activity has been resumed.
 */
package com.iflytek.edu.log.deviceinfo_collector.pack.content;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public class AppLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifecycleCallback";

    /**
     * Counts resumed activities that have not yet been paused. It is clamped at zero, so an
     * unmatched pause cannot drive it negative; for example, a pause arriving for an activity
     * resumed before register was called would give -1 and is reset to 0.
     */
    private int mActivityStartCount;

    private boolean mIsFront;

    private static AppLifecycleCallback instance;
    private AppLifecycleCallback() {
        mActivityStartCount = 0;
    }
    /**
     * Lazy creation is synchronized, so threads that call this together for the first time still
     * share one instance.
     */
    public static synchronized AppLifecycleCallback getInstance() {
        if(instance == null) {
            instance = new AppLifecycleCallback();
        }
        return instance;
    }

    public boolean isFront() {
        return mIsFront;
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, @NotNull Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        mActivityStartCount++;
        mIsFront = true;
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        // Example: with two activities resumed the count is 2. One pause gives 1 and isFront stays
        // true; a second pause gives 0 and it turns false.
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
    public void onActivityStopped(@NotNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {

    }

    /**
     * A null context is ignored without any error. The cast throws ClassCastException if the
     * application context is not an Application.
     */
    public void register(Context context) {
        if (context != null) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }
    }

    public void unRegister(Context context) {
        if (context != null) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
        }
    }
}
