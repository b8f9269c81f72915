/*
 * Tracks whether the app is in the foreground by counting started minus stopped activities across
 * the Application it is registered on. When the count rises from 0 to 1, the app is treated as
 * back in the foreground and a start event may be created through EDULogConfigManager. When it
 * falls to 0, the stop time is recorded and the manager is asked to upload history logs. The
 * shared instance comes from getInstance, and nothing is counted until register attaches it.
 */
package com.iflytek.edu.statistics.log.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.statistics.log.config.EDULogConfigManager;

import org.jetbrains.annotations.NotNull;

/**
 * APP 切到前台或者后台，触发事件上传
 */
public class EDULogAppLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "EDULogAppLifecycleCallback";
    private int mActivityStartCount = 0;
    /**
     * Zero means no background transition has been seen yet, so the first foreground entry always
     * passes the 30-second gate.
     */
    private long lastStopTime = 0; // 记录最后一次Activity停止的时间
    /**
     * The first foreground entry that passes the time gate only sets this flag, so start events
     * are created from the second qualifying entry onward.
     */
    private boolean firstStartEventReported = false;
    private EDULogAppLifecycleCallback() {

    }
    private void createStartEvent() {
        EDULog.i(TAG, "onAppStart start ");
        // 计算两次事件之间的间隔，应该大于30秒
        if (lastStopTime == 0 || (System.currentTimeMillis() - lastStopTime > 30 * 1000)) {
            // The manager must also be initialized. If it is not, the event is dropped for this
            // entry, but the flag below is still set.
            if (EDULogConfigManager.getInstance().isInit() && firstStartEventReported) {
                EDULogConfigManager.getInstance().createStartEvent();
            }
            if (!firstStartEventReported) {
                firstStartEventReported = true;
            }
        }
    }

    private static EDULogAppLifecycleCallback instance;
    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized EDULogAppLifecycleCallback getInstance() {
        if (instance == null) {
            instance = new EDULogAppLifecycleCallback();
        }
        return instance;
    }
    public void onActivityCreated(@NotNull Activity activity, @NotNull Bundle bundle) {
    }


    public void onActivityStarted(@NotNull Activity activity) {
        mActivityStartCount++;
        EDULog.i(TAG, "onActivityStarted " + mActivityStartCount+ " StatisticsInitHelper.isInit() "+EDULogConfigManager.getInstance().isInit());
        // Only the transition from no started activity to one counts, so moving between activities
        // inside the app does not trigger start events.
        if (mActivityStartCount == 1) {
            //转到前台！(app 从后台切换到前台，触发事件上报)
            createStartEvent();
        }
    }


    public void onActivityResumed(@NotNull Activity activity) {
    }


    public void onActivityPaused(@NotNull Activity activity) {
    }


    public void onActivityStopped(@NotNull Activity activity) {
        --mActivityStartCount;
        // Reaching zero means no activity is visible. The stop time is saved before the upload so
        // that the next start measures its gap from here.
        if (mActivityStartCount == 0) {
            // APP切换到后台
            EDULog.i(TAG, "退出界面 后台上传一次数据");
            lastStopTime = System.currentTimeMillis(); // 更新最后停止时间
            EDULogConfigManager.getInstance().uploadHistoryLogs();
        }
        EDULog.i(TAG, "onActivityStopped " + mActivityStartCount);
    }


    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {
    }


    public void onActivityDestroyed(@NotNull Activity activity) {
    }

    /**
     * A null context is ignored. The application context must be an Application instance, or the
     * cast throws ClassCastException.
     */
    public void register(Context appContext) {
        if (appContext != null) {
            ((Application) appContext.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregister(Context appContext) {
        if (appContext != null) {
            ((Application) appContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
        }
    }
}
