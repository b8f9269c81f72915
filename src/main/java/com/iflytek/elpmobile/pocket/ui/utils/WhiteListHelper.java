/*
 * Keeps a static LinkedList of live activities. The list is fed by lifecycle callbacks that init
 * or initWithContext register on the Application, and the activity most recently created, started
 * or resumed sits at the tail. After each add, move or removal, updateWhiteList scans the list and
 * calls CommonUtils.openWhiteList if a PocketWebDetailActivity or KDKTAIClassActivity is present.
 * Once one has been seen and none remains, it calls CommonUtils.closeWhiteList. getApplication
 * throws until an init method has run.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;

import java.util.LinkedList;

public class WhiteListHelper {

    /**
     * getActivities returns this list itself, not a copy, so callers see the live order and can
     * change it.
     */
    private static final LinkedList<Activity> activities = new LinkedList<>();

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * Set true the first time a listed activity is found and not reset to false here, so every
     * later update without one calls closeWhiteList.
     */
    private static boolean whiteListOpened = false;

    /**
     * 监听器
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            trackActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            trackActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            trackActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Activities leave the list only on destroy; paused or stopped ones stay listed.
            activities.remove(activity);
            refreshWhiteList();
        }
    };

    private WhiteListHelper() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    static void refreshWhiteList() {
        updateWhiteList();
    }

    /**
     * 获取Activity列表
     */
    public static LinkedList<Activity> getActivities() {
        return activities;
    }

    /**
     * 获取全局上下文
     */
    public static Application getApplication() {
        if (application != null) return application;
        throw new NullPointerException("u should init first");
    }

    public static void init(@NonNull Application app) {
        WhiteListHelper.application = app;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static void initWithContext(@NonNull Context context) {
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 添加activity进入队列中
     */
    static void trackActivity(Activity activity) {
        if (activities.contains(activity)) {
            // An activity already at the tail stays put; any other tracked one moves to the tail,
            // so [A, B, C] becomes [B, C, A] when A resumes. getLast cannot fail here, because
            // contains was true.
            if (!activities.getLast().equals(activity)) {
                activities.remove(activity);
                activities.addLast(activity);
            }
        } else {
            activities.addLast(activity);
        }
        updateWhiteList();
    }

    private static void updateWhiteList() {
        boolean containsExceptionCase = false;
        for (Activity a : activities) {
            if (a instanceof PocketWebDetailActivity || a instanceof KDKTAIClassActivity) {
                whiteListOpened = true;
                // openWhiteList is called once per matching activity, so two matches in the list
                // call it twice in one update.
                CommonUtils.openWhiteList();
                containsExceptionCase = true;
            }
        }
        if (!containsExceptionCase && whiteListOpened) {
            CommonUtils.closeWhiteList();
        }
    }
}
