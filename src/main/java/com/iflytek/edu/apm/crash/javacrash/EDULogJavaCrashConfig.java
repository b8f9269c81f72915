/*
 * Process-wide singleton holding the Java crash collector's settings: app id, channel, user id, a
 * global extension map and a main switch combined with the component switch from the base manager.
 * updateConfig reads two switch keys from a flat map and refreshes app id and channel from
 * EDULogCommonData, while reset restores the default switches and clears the other values.
 */
package com.iflytek.edu.apm.crash.javacrash;

import com.iflytek.edu.log.bizbase.config.EDUBaseConfigManager;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;

import java.util.HashMap;
import java.util.Map;

/**
 * Java奔溃配置管理
 */
public class EDULogJavaCrashConfig extends EDUBaseConfigManager {
    private String mAppId;
    private String mChannel;
    /**
     * The map object is final and only its contents change; getGlobalExtMap hands out this same
     * map, so the packer sees later setGlobalExtMap changes.
     */
    private final Map<String, Object> mGlobalExtMap = new HashMap<>();
    /**
     * Java default false until reset or updateConfig sets it, and isComponentUsable needs it to be
     * true.
     */
    private boolean mMainSwitch;

    private static EDULogJavaCrashConfig INSTANCE = null;

    private String mUserId;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized EDULogJavaCrashConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDULogJavaCrashConfig();
        }
        return INSTANCE;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getChannel() {
        return mChannel;
    }

    public Map<String, Object> getGlobalExtMap() {
        return mGlobalExtMap;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * 设置appid
     *
     * @param appId appid
     */
    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public void setGlobalExtMap(Map<String, String> extendInfoMap) {
        // Clearing first drops keys from the previous call; a null or empty argument leaves the
        // map empty.
        mGlobalExtMap.clear();
        if (extendInfoMap != null && !extendInfoMap.isEmpty()) {
            mGlobalExtMap.putAll(extendInfoMap);
        }
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    //////////////////////配置管理抽象类实现/////////////////////////////////////

    @Override
    public boolean isComponentUsable() {
        // The component counts as usable only when both the base manager's checks and the main
        // switch pass.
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

    @Override
    public void updateConfig(Map<String, Object> config) {
        super.updateConfig(config);

        // A null or empty map changes nothing here; an absent key leaves that switch as it was,
        // and a present value goes through validBool with the default as fallback.
        if (config != null && !config.isEmpty()) {
            Object obj = config.get("allCollect.allSwitch");
            if (obj != null) {
                mMainSwitch = validBool(obj, EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_COLLECT.valueBool);
            }

            obj = config.get("allCollect.crash.logSwitch");
            if (obj != null) {
                setComponentSwitch(validBool(obj, EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool));
            }

            //初始化公共
            mAppId = EDULogCommonData.getInstance().getApmAppId();
            // App id and channel are refreshed on any non-empty update, even one without either
            // switch key.
            mChannel = EDULogCommonData.getInstance().getDf();
        }
    }
}
