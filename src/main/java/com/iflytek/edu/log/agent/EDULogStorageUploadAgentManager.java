/*
 * Exposes the log agent through the APM base storage, upload, configuration and user-id interfaces
 * by forwarding calls to the LogAgent singleton. setConfig first pushes the map into
 * EDUAgentConfigManager, then into the base uploader, and then starts LogAgent with the global
 * application context. unInit reverses this: it stops and tears down LogAgent, then resets the
 * shared config. Several methods are synchronized on this manager, so those forwarded calls are
 * serialised against each other.
 */
package com.iflytek.edu.log.agent;

import android.content.Context;

import com.iflytek.edu.apm.base.EDUBaseUploader;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUNeedUserIdComponent;
import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.IEDURemoteServiceProxy;
import com.iflytek.edu.apm.base.IEDUStorageAgent;
import com.iflytek.edu.apm.base.IEDUStorageUploadManager;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.agent.client.LogAgent;
import com.iflytek.edu.log.agent.config.EDUAgentConfigManager;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class EDULogStorageUploadAgentManager extends EDUBaseUploader implements IEDUStorageAgent, IEDUStorageUploadManager, IEDUConfigurableComponent, IEDUNeedUserIdComponent {

    public EDULogStorageUploadAgentManager() {
        // TAG is a field inherited from the base uploader; this value names the component in its
        // logs.
        TAG = "StorageUploadAgent";
    }

    @Override
    public void addLogItemsForResult(@NotNull JSONArray items, @NotNull IEDUOut<String> callback) {

    }

    @Override
    public synchronized void addHighLevelItemWithoutThread(@NotNull String logType, @NotNull JSONObject item) {
        LogAgent.getInstance().addHighLevelItemWithoutThread(logType, item);
    }

    @Override
    public synchronized void addLogItem(@NotNull String logType, @NotNull JSONObject item) {
        LogAgent.getInstance().addLogItem(logType, item);
    }

    @Override
    public IEDURemoteServiceProxy getRemoteService() {
        return LogAgent.getInstance().getRemoteService();
    }

    @Override
    public synchronized void init(@NotNull Context context) {
        LogAgent.getInstance().init(context);
    }

    @Override
    public void setConfig(@NotNull Map<String, Object> config) {
        // The agent config is updated before start, so LogAgent begins under the new settings;
        // LogAgent.start returns early once running, so later setConfig calls only refresh the
        // config.
        EDUAgentConfigManager.getInstance().updateConfig(config);
        super.setConfig(config);
        LogAgent.getInstance().start(EDULogBaseUtils.getAppContext());
    }

    @Override
    public void setUserId(@NotNull String userId) {
        // false makes LogAgent keep the id in mUserId, so it is sent again each time the log
        // service reconnects.
        LogAgent.getInstance().setUserId(userId, false);
    }

    @Override
    public synchronized void unInit() {
        super.unInit();
        // Stops LogAgent, unbinds the service and drops the app context, so a later setConfig
        // cannot bind until init runs again.
        LogAgent.getInstance().unInit();
        EDUAgentConfigManager.getInstance().reset();
    }

    @Override
    public synchronized void uploadHistoryLogs() {
        LogAgent.getInstance().uploadHistoryLogs();
    }

    @Override
    public String getName() {
        // Explicitly selects the IEDUStorageUploadManager default implementation of getName.
        return IEDUStorageUploadManager.super.getName();
    }

    @Override
    public void setLogBoolProp(String key, boolean value) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
