/*
 * Watches app and activity lifecycle to schedule a re-login attempt while the messaging connection
 * is reported as down. register installs an app-status listener and activity callbacks on the main
 * thread. Each foreground event or activity creation while disconnected restarts a two-second
 * timer. When it fires, the runnable calls reLogin if still disconnected and in the AI learning
 * module, and reLogin copies the stored token and user id into KDKTManager for two host types. The
 * connection flag is written through mHandler and read by the runnable on the same main looper, so
 * setConnect takes effect after work already queued there.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;

public class IMReconnectHelper implements Utils.OnAppStatusChangedListener {

    protected boolean isConnect = false;
    private final static String TAG = "SDK_IMReconnectHelper";
    private boolean hasRegistered = false;
    private final Application mApplication = Utils.getApp();
    /**
     * Activity creation also counts as a foreground signal while disconnected, so opening a new
     * screen restarts the two-second reconnect timer.
     */
    private final Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (!isConnect) {
                onForeground(activity);
            }
            String activityInfo = "onActivityCreated:" + activity.getComponentName() + activity.hashCode();
        }
    };
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRunnable = () -> {
        // Rechecked when the timer fires because setConnect(true) may have been applied during the
        // two-second delay.
        if (!isConnect && KDKTManager.getInstance().isAILearningModule()) {
            KdktSdkPluginManager.getInstance().writeInfoLog("IMReconnectHelper", "onForeground reLogin");
            reLogin();
        }
    };
    protected String mToken;
    protected String mUserId;

    @Override
    public void onBackground(Activity activity) {
    }

    @Override
    public void onForeground(Activity activity) {
        // Removing before posting debounces the timer: three foreground events within one second
        // lead to one run, two seconds after the last.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 2 * 1000);
    }

    public boolean isConnect() {
        return this.isConnect;
    }

    /**
     * 需要登录
     */
    public void needReLogin() {
        if (KDKTManager.getInstance().isAILearningModule()) {
            KDKTManager.getInstance().isNeedIMLogin = true;
            reLogin();
        }
    }

    /**
     * 重新登录
     */
    public void reLogin() {
        // Nothing happens unless setToken and setUserId both supplied non-empty values; for hosts
        // other than the two checked, the values pass the test but are not copied.
        if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(mUserId) && KDKTManager.getInstance().isAILearningModule()) {
            if (HostManger.getInstance().isAX() || HostManger.getInstance().isZXS()) {
                KDKTManager.getInstance().mToken = mToken;
                KDKTManager.getInstance().userId = mUserId;
            }
        }
    }

    /**
     * 注册监听
     */
    public void register() {
        // Posted so hasRegistered is only touched on the main thread, in order with the block
        // posted by unregister.
        mHandler.post(() -> {
            if (!KdktSdkPluginManager.getInstance().isUseGlobalIM()) {
                return;
            }
            if (hasRegistered) {
                return;
            }
            hasRegistered = true;
            AppUtils.registerAppStatusChangedListener(this);
            // Unregistering first keeps at most one copy of these callbacks in the Application's
            // list.
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        });
    }

    /**
     * 设置连接状态
     */
    public void setConnect(boolean connect) {
        // Because the write is posted, isConnect() can still return the old value right after this
        // method returns.
        mHandler.post(() -> this.isConnect = connect);
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * 移除监听
     */
    public void unregister() {
        mHandler.post(() -> {
            if (!hasRegistered) {
                return;
            }
            AppUtils.unregisterAppStatusChangedListener(this);
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            hasRegistered = false;
        });
    }
}
