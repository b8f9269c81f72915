/*
 * Holds process-wide settings for custom tracking. A lazily created singleton keeps the app id,
 * user id, session id, a concurrent global extension map and a main switch, and combines the main
 * switch with the base component switch. updateConfig passes the map to the base class first, then
 * reads the main switch key and the track switch key. reset restores both switches to their
 * defaults and clears every other field, including the session id.
 */
package com.iflytek.edu.statistics.log.apm.track;

import android.text.TextUtils;

import com.iflytek.edu.log.bizbase.config.EDUBaseConfigManager;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点配置管理
 */
public class EDUApmTrackConfigManager extends EDUBaseConfigManager {
    private static final String TAG = "EDUApmTrackConfigManager";

    private static EDUApmTrackConfigManager instance;

    /**
     * ConcurrentHashMap rejects null keys and values, so putAll in setGlobalExtMap throws if the
     * given map contains a null. getGlobalExtMap returns this same map.
     */
    private final Map<String, Object> mGlobalExtMap = new ConcurrentHashMap<>();
    private String mAppId;
    private boolean mMainSwitch;
    private String mSessionId;
    private String mUserId;

    public static synchronized EDUApmTrackConfigManager getInstance() {
        if (instance == null) {
            instance = new EDUApmTrackConfigManager();
        }
        return instance;
    }

    public String getAppId() {
        return mAppId;
    }

    public Map<String, Object> getGlobalExtMap() {
        return mGlobalExtMap;
    }

    public String getSessionId() {
        // Created lazily on first read and kept until reset. A UUID string has 36 characters
        // including 4 hyphens, so removing the hyphens leaves a 32-character hex id.
        if (TextUtils.isEmpty(mSessionId)) {
            mSessionId = UUID.randomUUID().toString().replaceAll("-", "");
        }
        return mSessionId;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    public boolean isComponentUsable() {
        // Both the main switch and the base component switch must be on.
        return mMainSwitch && super.isComponentUsable();
    }

    @Override
    public void reset() {
        setComponentSwitch(EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool);
        mMainSwitch = EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool;
        mAppId = null;
        mGlobalExtMap.clear();
        mUserId = null;
        mSessionId = null;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setGlobalExtMap(Map<String, String> extMap) {
        mGlobalExtMap.clear();
        if (null != extMap && !extMap.isEmpty()) {
            mGlobalExtMap.putAll(extMap);
        }
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void updateConfig(Map<String, Object> map) {
        // The base class receives the map even when it is null or empty; only this class's own
        // reads are skipped in that case.
        super.updateConfig(map);
        if (map == null || map.isEmpty()) {
            return;
        }
        mAppId = EDULogCommonData.getInstance().getApmAppId();

        Object obj = map.get("allCollect.allSwitch");
        if (null != obj) {
            mMainSwitch = validBool(obj, EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool);
        }
        // The track key sets only the child switch. The allSwitch key read above is also read by
        // the reflow settings holder.
        Object obj2 = map.get("allCollect.track.logSwitch");
        if (null != obj2) {
            setComponentSwitch(validBool(obj2, EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool));
        }
    }
}
