/*
 * Collects business log reflow records. Once the base collector reports it has started,
 * postRuntimeLog packs the message, file URL, extension map, source type, biz id and upload level
 * into JSON on a named worker thread. It then hands the record to the collect callback on the main
 * thread under the BACK_FLOW store type. Configuration, user id and global extension values are
 * not kept here; they are forwarded to the EDULogReflowConfigManager singleton, which unInit
 * resets after the base teardown. init must run before any post, because it creates the pack
 * helper that the worker task uses.
 */
package com.iflytek.edu.statistics.log.apm.reflow;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.edu.apm.base.EDUBaseCollector;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDULogReflowCollector;
import com.iflytek.edu.apm.base.IEDUNeedUserIdComponent;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.statistics.log.apm.EDULogApmLogEnum;
import com.iflytek.edu.statistics.log.apm.pack.LogContentPackHelper;

import java.util.Map;

import thread.dispatch.ThreadPoolManager;

import org.json.JSONObject;

/**
 * 业务日志回流采集器
 */
public class EDULogReflowCollector extends EDUBaseCollector
        implements IEDUConfigurableComponent, IEDUNeedUserIdComponent, IEDULogReflowCollector {

    /**
     * Set by init; the worker task in postRuntimeLog reads it, so init must come before any post.
     */
    private LogContentPackHelper mLogContentPackHelper;

    public String getApmAppId() {

        return EDULogReflowConfigManager.getInstance().getAppId();
    }

    public synchronized String getUserId() {

        return EDULogReflowConfigManager.getInstance().getUserId();
    }

    @Override
    public synchronized void init(@NonNull Context ctx) {

        mLogContentPackHelper = new LogContentPackHelper();
    }

    @Override
    public boolean isComponentUsable() {

        // Usability follows only the base started state, not the config manager's switches.
        return isStarted();
    }

    @Override
    public void postRuntimeLog(String logMsg, String logFileUrl, Map<String, String> extMap, String sourceType, String bizId, int uploadLevel) {
        // When not started, the call is dropped with a debug log and nothing is queued.
        if (!isStarted()) {
            EDULog.d(TAG, "postRuntimeLog | collector not init or start");
            return;
        }
        // Packing runs off the caller's thread, and the callback is posted to the main thread, so
        // listeners receive records there.
        EDULogThreadManager.getInstance().getCusThreadRun("LOG_SOURCE_APMTRACK", () -> {
            JSONObject param = mLogContentPackHelper.packLogReflow(logMsg, logFileUrl, extMap, sourceType, bizId, uploadLevel);
            ThreadPoolManager.getInstance().runOnMainThread(() -> {
                getCollectCallback().onLogCallback(EDULogApmLogEnum.BACK_FLOW.logTypeForStore, param);
            });
        });
    }

    @Override
    public synchronized void setConfig(@NonNull Map<String, Object> map) {
        // The config manager is updated before the base class receives the same map.
        EDULogReflowConfigManager.getInstance().updateConfig(map);
        super.setConfig(map);
    }

    @Override
    public synchronized void setExtendInfoMap(Map<String, String> map) {

        EDULogReflowConfigManager.getInstance().setGlobalExtMap(map);
    }

    @Override
    public synchronized void setUserId(String userId) {

        EDULogReflowConfigManager.getInstance().setUserId(EDULogBaseUtils.getString(userId));
    }

    @Override
    public synchronized void start() {
    }

    @Override
    public synchronized void stop() {
    }

    @Override
    public synchronized void unInit() {
        super.unInit();
        // Runs after the base unInit and restores default switches while clearing the app id,
        // extension map and user id.
        EDULogReflowConfigManager.getInstance().reset();
    }
}
