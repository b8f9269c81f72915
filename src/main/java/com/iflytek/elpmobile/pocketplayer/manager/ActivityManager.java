/*
 * Tracks live activities through lifecycle callbacks: once the singleton is registered with the
 * Application, each created activity is added to a list and removed when destroyed.
 * finishKDKTLiveRoomActivity walks that list to close live rooms. Only onActivityCreated and
 * onActivityDestroyed do any work.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in creation order, so the SDK can finish its live room.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Must be passed to Application.registerActivityLifecycleCallbacks, or the list stays empty
     * and nothing is finished.
     */
    private static final ActivityManager sInstance = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getActivityManager() {
        return sInstance;
    }

    /**
     * Finishes every live room activity that is still alive.
     */
    public void finishKDKTLiveRoomActivity() {
        // The isFinishing check skips rooms already closing, so calling this twice does not finish
        // an activity again.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity instanceof KDKTLiveRoomActivity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Activities created before registration are never added.
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Drops the reference, so destroyed activities are not held.
        mActivities.remove(activity);
    }
}
