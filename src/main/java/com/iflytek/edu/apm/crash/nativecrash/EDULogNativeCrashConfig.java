/*
 * Holds the native crash component's settings in one process-wide instance: the cloud-controlled
 * main and component switches, plus the app id, user id and global extension fields that the
 * collector writes and the pack helper reads. The component counts as usable only when the base
 * check passes and the main switch is on. reset restores the default switches and clears
 * everything else.
 */
package com.iflytek.edu.apm.crash.nativecrash;

import com.iflytek.edu.log.bizbase.config.EDUBaseConfigManager;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;

import java.util.HashMap;
import java.util.Map;

/**
 * native设置的配置和云控的配置
 */
public class EDULogNativeCrashConfig extends EDUBaseConfigManager {

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static EDULogNativeCrashConfig INSTANCE;

    private String mAppId;
    private boolean mMainSwitch;


    /**
     * A final map that is cleared and refilled in place, so the reference handed out by
     * getGlobalExtMap always shows the current fields.
     */
    private final Map<String, Object> mGlobalExtMap = new HashMap<>();
    private String mUserId;


    public static synchronized EDULogNativeCrashConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDULogNativeCrashConfig();
        }
        return INSTANCE;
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
        // Both the inherited component check and the main switch have to be true.
        return super.isComponentUsable() && mMainSwitch;
    }

    @Override
    public void reset() {
        // After reset the switches hold their default strategy values, not false.
        setComponentSwitch(EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool);

        mMainSwitch = EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool;

        mAppId = null;
        mGlobalExtMap.clear();
        mUserId = null;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public void setGlobalExtMap(Map<String, String> globalExtMap) {
        // A null or empty input leaves the map empty, removing every earlier field.
        this.mGlobalExtMap.clear();
        if (globalExtMap != null && !globalExtMap.isEmpty()) {
            this.mGlobalExtMap.putAll(globalExtMap);
        }
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @Override
    public void updateConfig(Map<String, Object> config) {
        super.updateConfig(config);
        if (config != null && !config.isEmpty()) {
            // 主开关
            Object switchObject = config.get("allCollect.allSwitch");
            if (switchObject != null) {
                mMainSwitch = validBool(switchObject, EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool);
            }

            // c++ crash上报开关
            Object nativeCrashSwitch = config.get("allCollect.nativeCrash.logSwitch");
            if (nativeCrashSwitch != null) {
                setComponentSwitch(validBool(nativeCrashSwitch, EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool));
            }
            // 获取appId
            mAppId = EDULogCommonData.getInstance().getApmAppId();
        }
    }
}
