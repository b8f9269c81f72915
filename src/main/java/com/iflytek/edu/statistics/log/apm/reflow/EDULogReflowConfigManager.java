/*
 * Holds process-wide settings for log reflow. A lazily created singleton keeps the app id, user
 * id, a global extension map and a main switch, and combines the main switch with the base class's
 * component switch. updateConfig reads two keys from a remote config map. reset returns both
 * switches to the EDUDefStrategyHelper defaults and clears everything else.
 */
package com.iflytek.edu.statistics.log.apm.reflow;

import com.iflytek.edu.log.bizbase.config.EDUBaseConfigManager;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 配置管理类
 * </p>
 */
public class EDULogReflowConfigManager extends EDUBaseConfigManager {
    private static final String TAG = "EDULogReflowConfigManager";
    private static EDULogReflowConfigManager instance;
    /**
     * Replaced as a whole by setGlobalExtMap; getGlobalExtMap returns this same HashMap, so
     * callers see later changes.
     */
    private final Map<String, Object> mGlobalExtMap = new HashMap<>();
    private String mAppId;
    private boolean mMainSwitch;
    private String mUserId;

    public static synchronized EDULogReflowConfigManager getInstance() {
        if (instance == null) {
            instance = new EDULogReflowConfigManager();
        }
        return instance;
    }

    public String getAppId() {
        return mAppId;
    }

    public Map<String, Object> getGlobalExtMap() {
        return mGlobalExtMap;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    public boolean isComponentUsable() {
        // Both the base component switch and the main switch must be true.
        return super.isComponentUsable() && mMainSwitch;
    }

    @Override
    public void reset() {
        setComponentSwitch(EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool);
        mMainSwitch = EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool;
        mAppId = null;
        mGlobalExtMap.clear();
        mUserId = null;

    }

    public void setAppId(String s) {
        mAppId = s;
    }

    public void setGlobalExtMap(Map<String, String> map) {
        mGlobalExtMap.clear();
        // A null or empty map leaves the extension map empty instead of keeping old entries.
        if (!(map == null || map.isEmpty())) {
            mGlobalExtMap.putAll(map);
        }
    }

    public void setUserId(String s) {
        mUserId = s;
    }

    @Override
    public void updateConfig(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        // The app id is refreshed from EDULogCommonData on every non-empty update, even when
        // neither switch key is present.
        mAppId = EDULogCommonData.getInstance().getApmAppId();

        // An absent key keeps the current switch value. A present key is passed to validBool with
        // the strategy default as fallback.
        Object obj = map.get("allCollect.allSwitch");
        if (null != obj) {
            mMainSwitch = validBool(obj, EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool);
        }
        Object obj2 = map.get("allCollect.logReflow.logSwitch");
        if (null != obj2) {
            setComponentSwitch(validBool(obj2, EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool));
        }
    }
}
