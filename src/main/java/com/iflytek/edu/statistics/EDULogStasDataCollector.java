/*
 * Collects tracking events and hands each packed JSON log to a registered callback. setConfig
 * drives the lifecycle: it calls init if needed and then start, or it calls stop. start registers
 * this object for activity lifecycle callbacks, so resumes and pauses report session and auto
 * page-switch events. Each manual entry point rejects the call when the component is disabled or
 * not started, or when bigdata params are invalid. Otherwise it packs the log on the "EDULOGSTAS"
 * worker and delivers it on the main thread. unInit stops at once, then defers its reset to the
 * default thread, guarded by the mUnInitSeq token.
 */
package com.iflytek.edu.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDULogDataCollectCallback;
import com.iflytek.edu.apm.base.IEDUNeedUserIdComponent;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.bizbase.IEDUBigDataCollector;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.statistics.autotrack.AutoTrackHelper;
import com.iflytek.edu.statistics.config.EDUBigDataConfigManager;
import com.iflytek.edu.statistics.helper.EDULogViewIdHelper;
import com.iflytek.edu.statistics.pack.content.LogContentPackHelper;
import com.iflytek.edu.statistics.plugin.EDULogStasPluginEntry;
import com.iflytek.edu.statistics.session.SessionHelper;
import com.iflytek.edu.statistics.utils.EDULogBig;

import java.util.Map;

import thread.dispatch.ThreadPoolManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 埋点数据组件
 */

public class EDULogStasDataCollector
        implements IEDUBigDataCollector,
        IEDUConfigurableComponent,
        IEDUNeedUserIdComponent,
        Application.ActivityLifecycleCallbacks {

    private static final String TAG = "EDULogStasDataCollector";
    public static final String PROBLEM_TIP = "current bigdata params invalid,check your Bigdata Host,AppId,PublicKey,SecretKey to fix this problem !!!";
    private static EDULogStasDataCollector INSTANCE;
    private IEDULogDataCollectCallback mIEDULogDataCollectCallback;
    /**
     * A single packer shared by session reporting, auto page tracking and every manual event, so
     * they all build logs the same way.
     */
    private final LogContentPackHelper mLogContentPackHelper = new LogContentPackHelper();

    /**
     * Written on the caller's thread and in the default-thread cleanup of unInit, and read by
     * every entry check. volatile makes each write visible across those threads.
     */
    private volatile boolean mIsStart = false;

    /**
     * Bumped by unInit, registerCollectionCallback, setConfig and start; a queued unInit cleanup
     * runs only if it is still current.
     */
    private int mUnInitSeq = 0;

    /**
     * Set only by init after the params pass validation. unInit does nothing while it is false,
     * and setConfig uses it to init lazily.
     */
    private boolean mIsInit = false;

    public static Context getApplicationContext() {
        return EDULogBaseUtils.getAppContext();
    }

    /**
     * 判断初始化、配置是否是有效的，以校验真正埋点发起需要的。
     * <p>
     * 假设：
     * Host
     * AppId
     * PublicKey
     * SecretKey
     * 都需要是有效的
     *
     * @return true 无效 错误。 false 有效 正确。
     */
    private boolean isBdParamsInvalid() {
        // Inverted sense: true means the Host, AppId, PublicKey or SecretKey check failed.
        return EDULogCommonData.isBdParamsInValid();
    }

    /**
     * 是否禁止使用组件 或 没启动。
     * 如果任一为true，直接返回，均不去埋点
     * false：可以正常执行逻辑。
     * true：直接return。
     */
    private boolean isDisableSdkOrNotStart() {
        // True when config marks the component unusable, or when start has not succeeded or stop
        // has since run.
        return !EDUBigDataConfigManager.getInstance().isComponentUsable() || !mIsStart;
    }

    @Override
    public void init(@NotNull Context context) {

        // Guards null at runtime, because the @NotNull annotation is not enforced.
        if (context == null) {
            EDULogBig.d(TAG, "context can not null");
            return;
        }

        // With invalid params mIsInit stays false, so a later unInit returns at once.
        if (isBdParamsInvalid()) {
            EDULogBig.e(TAG, "================================");
            EDULogBig.e(TAG, "init | " + PROBLEM_TIP);
            EDULogBig.e(TAG, "================================");

            // 保护。参数无效时不做初始化。
            return;
        }

        EDULogBig.d(TAG, "init");
        mIsInit = true;
    }

    @Override
    public void start() {
        synchronized (this) {
            // The bump comes before the already-started check, so even a redundant start cancels a
            // pending unInit cleanup. Example: unInit queues cleanup holding seq 5, start raises
            // the field to 6, and the cleanup sees 5 != 6 and returns.
            mUnInitSeq++;
        }
        if (mIsStart) {
            EDULogBig.d(TAG, "already start");
            return;
        }

        EDULogBig.d(TAG, "start");

        if (isBdParamsInvalid()) {
            EDULogBig.e(TAG, PROBLEM_TIP);

            // 保护。参数无效时不启动。
            return;
        }

        mIsStart = true;

        // The plugin entry keeps its own copy of the start flag. After this the session check runs
        // with the current callback, or the no-op one if none is registered.
        EDULogStasPluginEntry.getInstance().setStart(true);

        //调用启动
        SessionHelper.getInstance().checkSessionValid(mLogContentPackHelper, getCollectCallback());

        // 注册生命周期变化
        registerLifecycleCallbacks();
    }

    @Override
    public void unInit() {

        EDULogBig.d(TAG, "unInit: ");
        // No-op unless init succeeded with valid params.
        if (!mIsInit) {
            return;
        }

        // Runs first so the start flag clears and the lifecycle callbacks unregister
        // synchronously. If already stopped, stop only logs.
        stop();

        final int seq;
        synchronized (this) {
            // The pre-increment value is the token the queued cleanup compares against.
            seq = ++mUnInitSeq;
        }

        // stop() has already cleared the start flag and unregistered synchronously. The reset and
        // callback release run later on the default thread, and calls arriving meanwhile are
        // already turned away by the start check. A later callback registration, setConfig or start
        // skips this cleanup.
        ThreadPoolManager.getInstance().runOnDefaultThread(() -> {
            synchronized (this) {
                // Any later bump means a newer registration, config or start happened, and this
                // reset would undo it.
                if (seq != mUnInitSeq) {
                    return;
                }
                // 清理配置信息。
                EDUBigDataConfigManager.getInstance().reset();

                // This repeats the stop above only when nothing restarted, since a restart would
                // have changed the sequence and returned earlier.
                mIsStart = false;

                // Clears the plugin entry's start flag and callback, matching the field released
                // just below.
                EDULogStasPluginEntry.getInstance().setStart(false);
                EDULogStasPluginEntry.getInstance().clearCallback();
                //防止内存泄漏，释放内存
                mIEDULogDataCollectCallback = null;

                // 反注册生命周期变化
                unRegisterLifecycleCallbacks();
            }
        });


    }

    @Override
    public void stop() {
        // Idempotent: a second call only logs, so unregistering runs at most once per successful
        // start.
        if (!mIsStart) {
            EDULogBig.d(TAG, "already stop");
            return;
        }

        EDULogBig.d(TAG, "stop");

        mIsStart = false;

        EDULogStasPluginEntry.getInstance().setStart(false);

        // 反注册生命周期变化
        unRegisterLifecycleCallbacks();
    }

    /**
     * 注册当前Activity生命周期回调
     */
    private void registerLifecycleCallbacks() {
        ((Application) getApplicationContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * 反注册当前Activity生命周期回调
     */
    private void unRegisterLifecycleCallbacks() {
        ((Application) getApplicationContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void registerCollectionCallback(@NotNull IEDULogDataCollectCallback callback) {
        EDULogBig.d(TAG, "registDataCallback");
        // The null check is needed at runtime, because @NotNull is not enforced.
        if (callback == null) {
            EDULogBig.d(TAG, "IEDULogDataCollectCallback can not null");
            return;
        }

        synchronized (this) {
            // Without this bump, a pending unInit cleanup would null the callback set just below.
            mUnInitSeq++;
        }
        // The field and the plugin entry receive the same callback.
        mIEDULogDataCollectCallback = callback;
        EDULogStasPluginEntry.getInstance().registeCollectionCallback(mIEDULogDataCollectCallback);
    }

    @Override
    public void setConfig(@NotNull Map<String, Object> configMap) {
        EDULog.d(TAG, "setConfig");
        synchronized (this) {
            // Bumped before the update, so a pending unInit reset cannot wipe the config that is
            // about to be applied.
            mUnInitSeq++;
        }
        EDUBigDataConfigManager.getInstance().updateConfig(configMap);

        // Follows updateConfig, so the logging switch reflects the new config.
        EDULogBig.enableLog(EDUBigDataConfigManager.getInstance().enableLogcat());


        // A usable component is inited if needed and then started; start checks the params again
        // and returns if they are invalid. An unusable one is stopped, which leaves the config and
        // callback in place.
        if (EDUBigDataConfigManager.getInstance().isComponentUsable()) {
            if (!mIsInit) {
                init(EDULogBaseUtils.getAppContext());
            }
            start();
        } else {
            stop();
        }


    }

    /**
     * Falls back to an empty lambda, so logs sent before registration or after unInit cleanup are
     * dropped quietly. Event paths call this on the main thread at delivery time, so they get the
     * callback current then.
     */
    public IEDULogDataCollectCallback getCollectCallback() {
        return mIEDULogDataCollectCallback != null ? mIEDULogDataCollectCallback :
                (logType, logContent) -> {
                };
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, @NotNull Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {

    }

    /**
     * Reports the session resume first, then the auto page switch if enabled.
     */
    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        //上报启动
        if (!isDisableSdkOrNotStart()) {
            if (isBdParamsInvalid()) {
                EDULogBig.e(TAG, PROBLEM_TIP);
                // This return also skips the auto page-switch block below.
                return;
            }
            SessionHelper.getInstance().appResume(mLogContentPackHelper, getCollectCallback());
        }

        // State is checked again because the second block has its own config condition.
        if (!isDisableSdkOrNotStart() && EDUBigDataConfigManager.getInstance().isAutoPageSwitch()) {
            if (isBdParamsInvalid()) {
                EDULogBig.e(TAG, PROBLEM_TIP);
                return;
            }
            AutoTrackHelper.getInstance().onActivityResumed(activity, mLogContentPackHelper, getCollectCallback());
        }
    }


    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        //上报退出
        if (!isDisableSdkOrNotStart()) {
            if (isBdParamsInvalid()) {
                EDULogBig.e(TAG, PROBLEM_TIP);
                return;
            }
            // Unlike appResume, the pause takes no packer or callback.
            SessionHelper.getInstance().appPause();
        }

        if (!isDisableSdkOrNotStart() && EDUBigDataConfigManager.getInstance().isAutoPageSwitch()) {
            if (isBdParamsInvalid()) {
                EDULogBig.e(TAG, PROBLEM_TIP);
                return;
            }
            AutoTrackHelper.getInstance().onActivityPaused(activity, mLogContentPackHelper, getCollectCallback());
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

    @Override
    public void onViewManualEnter(@NotNull String eventStr) {
        // Check order: disabled or not started returns silently, invalid params log an error, and
        // empty input logs a debug line.
        if (isDisableSdkOrNotStart()) {
            return;
        }
        EDULogBig.d(TAG, "onViewManualEnter: " + eventStr);

        if (isBdParamsInvalid()) {
            EDULogBig.e(TAG, PROBLEM_TIP);
            return;
        }

        if (TextUtils.isEmpty(eventStr)) {
            EDULogBig.d(TAG, "viewName can not empty");
            return;
        }
        // Packing runs on the "EDULOGSTAS" worker thread. Only delivery through
        // getCollectCallback() is posted to the main thread.
        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
                    // putView assigns the id for this name. onViewManualExit looks it up by the
                    // same string, so an enter and its exit must pass an identical eventStr.
                    String viewId = EDULogViewIdHelper.getInstance().putView(eventStr);
                    JSONObject datas = mLogContentPackHelper.packViewManualEnter(eventStr, viewId);
                    ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            getCollectCallback().onLogCallback(EDULogStasLogEnum.VIEW_MANUAL_ENTER.logTypeForStore, datas);
                                                                        }
                                                                    }

                    );
                }
        );
    }

    @Override
    public void onViewManualExit(@NotNull String eventStr) {
        if (isDisableSdkOrNotStart()) {
            return;
        }
        EDULogBig.d(TAG, "onViewManualExit  viewName: " + eventStr);

        if (isBdParamsInvalid()) {
            EDULogBig.e(TAG, PROBLEM_TIP);
            return;
        }


        if (TextUtils.isEmpty(eventStr)) {
            EDULogBig.d(TAG, "viewName can not empty");
            return;
        }

        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
                    // Finds the id stored by the matching onViewManualEnter for this path.
                    String viewId = EDULogViewIdHelper.getInstance().getViewIdByPath(eventStr);
                    JSONObject datas = mLogContentPackHelper.packViewManualExit(eventStr, viewId);
                    ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            getCollectCallback().onLogCallback(EDULogStasLogEnum.VIEW_MANUAL_EXIT.logTypeForStore, datas);
                                                                        }
                                                                    }

                    );
                }
        );
    }

    @Override
    public void createActiveLog(@NotNull String customData, @NotNull String moduleId) {
        if (isDisableSdkOrNotStart()) {
            return;
        }
        EDULogBig.d(TAG, "createActiveLog: " + customData + "," + moduleId);

        if (isBdParamsInvalid()) {
            EDULogBig.e(TAG, PROBLEM_TIP);
            return;
        }

        // Only moduleId is required; customData may be empty here.
        if (TextUtils.isEmpty(moduleId)) {
            EDULogBig.d(TAG, "productId can not empty");
            return;
        }

        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
                    JSONObject datas = mLogContentPackHelper.packActiveLog(customData, moduleId);
                    ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            // Active logs are stored under the CUSTOM type, the
                                                                            // same one createCustomEvent uses.
                                                                            getCollectCallback().onLogCallback(EDULogStasLogEnum.CUSTOM.logTypeForStore, datas);
                                                                        }
                                                                    }

                    );
                }
        );
    }

    @Override
    public void createCustomEvent(@NotNull String customData) {
        if (isDisableSdkOrNotStart()) {
            return;
        }
        EDULogBig.d(TAG, "createCustomEvent: " + customData);

        if (isBdParamsInvalid()) {
            EDULogBig.e(TAG, PROBLEM_TIP);
            return;
        }

        if (TextUtils.isEmpty(customData)) {
            EDULogBig.d(TAG, "customData can not empty");
            return;
        }

        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
                    JSONObject datas = mLogContentPackHelper.packCustomLog(customData);
                    // The same thread hop as the other events, written as a lambda.
                    ThreadPoolManager.getInstance().runOnMainThread(() ->
                            getCollectCallback().onLogCallback(EDULogStasLogEnum.CUSTOM.logTypeForStore, datas)
                    );
                }
        );
    }

    @Override
    public void loadJsTrackBridge(@NotNull View webView, @NotNull String h5ClassPrefix) {
        if (isDisableSdkOrNotStart()) {
            return;
        }
        EDULogBig.d(TAG, "loadJsTrackBridge: " + h5ClassPrefix);

        if (isBdParamsInvalid()) {
            EDULogBig.e(TAG, PROBLEM_TIP);
            return;
        }

        if (TextUtils.isEmpty(h5ClassPrefix)) {
            EDULogBig.d(TAG, "loadUrl can not empty");
            return;
        }

        // The prefix is checked before the view, so an empty prefix is reported even when webView
        // is also null.
        if (webView == null) {
            EDULogBig.d(TAG, "webView can not null");
            return;
        }

        // Runs on the caller's thread, with no worker hop.
        EDULogStasPluginEntry.loadUrl2(webView, h5ClassPrefix);
    }

    @Override
    public void setUserId(String userId) {
        EDULogBig.d(TAG, "setUserId: " + userId);
        // No start or param check: the user id, the extend map and the logcat switch apply even
        // while stopped or disabled.
        EDUBigDataConfigManager.getInstance().setUserId(userId);
    }

    @Override
    public void setExtendInfoMap(Map<String, String> extendLogInfo) {
        EDULogBig.d(TAG, "extendLogInfo: " + extendLogInfo);
        EDUBigDataConfigManager.getInstance().setGlobalExtMap(extendLogInfo);
    }

    @Override
    public void setLogcatEnable(boolean enable) {
        // The boolean is stored as the string "true" or "false".
        EDUBigDataConfigManager.getInstance().setEnableLogLocal(String.valueOf(enable));
    }

    @NotNull
    @Override
    public JSONObject getInfoForStrategy() {
        EDULogBig.d(TAG, "getInfoForStrategy");
        // Skips the start and param checks and builds the payload from the static packer.
        JSONObject jsonObject = LogContentPackHelper.packForRequestRemoteConfig();
        return jsonObject;
    }

}
