/*
 * Tracks whether the app has crashed, using a boolean flag in the default SPUtils store. The
 * constructor runs delayInit, which calls the plugin manager's delayInit and then installs a
 * CrashUtils handler that writes crash logs under AppInfo's crash path. When this object is
 * registered for activity callbacks, it repeats that step on every activity create and pause. The
 * crash handler sets the flag, hasHappenedCrash reads it and resetHappenedCrash clears it.
 */
package com.iflytek.elpmobile.pocketplayer.record.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.SPUtils;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;

@SuppressLint("MissingPermission")
public class UploadCrashHelper implements Application.ActivityLifecycleCallbacks {
    private final Application mApplication;

    public UploadCrashHelper(Application application) {
        this.mApplication = application;
        delayInit();
    }

    /**
     * Runs from the constructor and again from two callbacks, so both steps must tolerate being
     * repeated.
     */
    private void delayInit() {
        KdktSdkPluginManager.delayInit();
        initCrashPath();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        delayInit();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        delayInit();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void initCrashPath() {
        CrashUtils.init(AppInfo.getAppCrashLogPath(), new CrashUtils.OnCrashListener() {
            @Override
            public void onCrash(CrashUtils.CrashInfo crashInfo) {

                try {
                    // The third argument commits synchronously instead of applying in the
                    // background, so the flag is written before crash handling goes on.
                    SPUtils.getInstance().put(APP_CRASH_SP_KEY, true, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * 崩溃日志的存放目录
     */
    public String getAppCrashLogPath() {
        return AppInfo.getAppCrashLogPath();
    }

    private static final String APP_CRASH_SP_KEY = "app_crash_sp_key";

    /**
     * 判断是否发生过崩溃
     *
     * @return true发生过
     */
    public boolean hasHappenedCrash() {
        // Returns false when the key was never written, meaning no crash has been recorded since
        // install or since the last reset.
        return SPUtils.getInstance().getBoolean(APP_CRASH_SP_KEY, false);
    }

    /**
     * 清除是否发生过崩溃的标记
     */
    public void resetHappenedCrash() {
        SPUtils.getInstance().put(APP_CRASH_SP_KEY, false, true);
    }
}
