/*
 * Lazily created singleton that holds the exception collector's settings: APM app id, user id, a
 * global extension map and a main switch. These sit on top of the component switch that
 * EDUBaseConfigManager keeps. updateConfig reads two dotted keys from a flat config map, and reset
 * restores the default switches and clears everything else. isComponentUsable is true only when
 * the base class reports usable and the main switch is on.
 */
package com.iflytek.edu.statistics.log.apm.exception;

import com.iflytek.edu.log.bizbase.config.EDUBaseConfigManager;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;

import java.util.HashMap;
import java.util.Map;

/**
 * apm config manager
 */
public class EDUExceptionConfigManager extends EDUBaseConfigManager {
    private static final String TAG = "EDUExceptionConfigManager";

    /**
     * APM应用ID
     */
    private String mAppId;
    /**
     * 自定义全局扩展字段
     */
    private final Map<String, Object> mGlobalExtMap = new HashMap<>();

    /**
     * False from construction until updateConfig or reset assigns it.
     */
    private boolean mMainSwitch;

    /**
     * 用户ID
     */
    private String mUserId;

    private static EDUExceptionConfigManager instance;

    /**
     * The method is synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized EDUExceptionConfigManager getInstance() {
        if (instance == null) {
            instance = new EDUExceptionConfigManager();
        }
        return instance;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Object> getGlobalExtMap() {
        return mGlobalExtMap;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    public boolean isComponentUsable() {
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

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    /**
     * Replaces the map instead of merging into it. After {a:1} and then {b:2}, only b remains, and
     * a null or empty map leaves it empty.
     */
    public void setGlobalExtMap(Map<String, String> extMap) {
        mGlobalExtMap.clear();

        if (extMap == null || extMap.isEmpty()) {
            return;
        }

        mGlobalExtMap.putAll(extMap);
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @Override
    public void updateConfig(Map<String, Object> configMap) {
        // A null or empty map leaves every setting, including the app id, unchanged.
        if (configMap == null || configMap.isEmpty()) {
            return;
        }

        // The app id comes from EDULogCommonData, not from configMap.
        mAppId = EDULogCommonData.getInstance().getApmAppId();
        // A missing key leaves the current switch as it is. A present value goes through
        // validBool, with the ALL_SWITCH_COLLECT default as the fallback.
        Object value = configMap.get("allCollect.allSwitch");
        if (value != null) {
            mMainSwitch = validBool(value, EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool);
        }

        // Sets the base component switch, which isComponentUsable checks together with
        // mMainSwitch.
        value = configMap.get("allCollect.customException.logSwitch");
        if (value != null) {
            setComponentSwitch(validBool(value, EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool));
        }
    }
}
