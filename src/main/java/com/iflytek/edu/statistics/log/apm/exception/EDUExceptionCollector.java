/*
 * Collects caught Java exceptions and hands each one, packed as JSON, to the collector callback.
 * Configuration, user id and the global extension map are stored in the EDUExceptionConfigManager
 * singleton, not in this object. init must run before any packException call, because it creates
 * the pack helper the packing lambda uses. The shorter packException overloads chain down to the
 * eight-argument one, filling fileUrl with null and logLevel with 2. That overload checks
 * isStarted, passes the packing to EDULogThreadManager under "LOG_SOURCE_APMTRACK", then posts the
 * JSON to the main thread with the EXCEPTION_JAVA store type.
 */
package com.iflytek.edu.statistics.log.apm.exception;

import android.content.Context;

import com.iflytek.edu.apm.base.EDUBaseCollector;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUExceptionCollector;
import com.iflytek.edu.apm.base.IEDUNeedUserIdComponent;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.statistics.log.apm.EDULogApmLogEnum;
import com.iflytek.edu.statistics.log.apm.pack.LogContentPackHelper;

import java.util.Map;

import thread.dispatch.ThreadPoolManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 *  功能：异常（文件、日志等）采集
 */
public class EDUExceptionCollector extends EDUBaseCollector implements IEDUConfigurableComponent, IEDUNeedUserIdComponent, IEDUExceptionCollector {
    private static final String TAG = "EDUExceptionCollector";

    /**
     * Null until init runs and replaced on every later init call.
     */
    private LogContentPackHelper mLogContentPackHelper;

    public String getApmAppId() {
        return EDUExceptionConfigManager.getInstance().getAppId();
    }

    public synchronized String getUserId() {
        return EDUExceptionConfigManager.getInstance().getUserId();
    }

    @Override
    public synchronized void init(@NotNull Context context) {
        mLogContentPackHelper = new LogContentPackHelper();
    }

    /**
     * Depends only on isStarted() from EDUBaseCollector.
     */
    public synchronized boolean isComponentUsable() {
        return isStarted();
    }

    @Override
    public void packException(Throwable throwable, String tag, String msg, int level, Thread currentThread, String pkg) {
        packException(throwable, tag, msg, level, currentThread, pkg, null);
    }

    /**
     * The singleton config manager reads the map first, then the base class receives the same map.
     */
    @Override
    public synchronized void setConfig(@NotNull Map<String, Object> configMap) {
        EDUExceptionConfigManager.getInstance().updateConfig(configMap);
        super.setConfig(configMap);
    }

    @Override
    public synchronized void setExtendInfoMap(Map<String, String> extendInfoMap) {
        EDUExceptionConfigManager.getInstance().setGlobalExtMap(extendInfoMap);
    }

    @Override
    public synchronized void setUserId(String userId) {
        EDUExceptionConfigManager.getInstance().setUserId(EDULogBaseUtils.getString(userId));
    }

    @Override
    public synchronized void start() {

    }

    @Override
    public synchronized void stop() {

    }

    /**
     * After the base class unInit, the singleton drops back to its default switches and clears the
     * app id, user id and global extension map.
     */
    @Override
    public synchronized void unInit() {
        super.unInit();
        EDUExceptionConfigManager.getInstance().reset();
    }

    @Override
    public void packException(Throwable throwable, String tag, String msg, int level, Thread currentThread, String pkg,
                              String fileUrl) {
        // When the caller gives no level, logLevel defaults to 2.
        packException(throwable, tag, msg, level, currentThread, pkg, fileUrl, 2);
    }

    @Override
    public void packException(Throwable throwable, String tag, String msg, int level, Thread currentThread, String pkg, String fileUrl, int logLevel) {
        // Checked on the calling thread before any work is scheduled. If the collector is not
        // started, the exception is dropped and only a debug line is logged.
        if (!isComponentUsable()) {
            EDULog.d(TAG, "自定义错误采集已关闭");
            return;
        }

        // The Throwable, Thread and strings are captured by the lambda, so packing reads them when
        // the task runs, not at the time of the call.
        EDULogThreadManager.getInstance().getCusThreadRun("LOG_SOURCE_APMTRACK", ()-> {
            JSONObject jsonObj = mLogContentPackHelper.packException(throwable, tag, msg, level, currentThread, pkg, fileUrl, logLevel);
            // Only the callback delivery is posted to the main thread, after the JSON has been
            // built.
            ThreadPoolManager.getInstance().runOnMainThread(()-> getCollectCallback().onLogCallback(EDULogApmLogEnum.EXCEPTION_JAVA.logTypeForStore, jsonObj));
        });

    }
}
