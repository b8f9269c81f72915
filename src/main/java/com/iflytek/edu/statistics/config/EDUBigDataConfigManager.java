/*
 * Holds the global settings for big-data logging in one shared instance: app id, user id, channel,
 * debug mode, extension-size limit, feature switches, device-identifier switches and a global
 * extension map. updateConfig reads a fixed set of keys from a config map. It converts each
 * present value through the base class's validBool, validString or validInt, passing the matching
 * BigDataEnum default as fallback. A missing key leaves the current value unchanged. reset puts
 * every field back to those defaults, clears the ids and empties the global map.
 */
package com.iflytek.edu.statistics.config;

import android.text.TextUtils;

import com.iflytek.edu.log.bizbase.config.EDUBaseConfigManager;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.statistics.utils.EDULogBig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志大数据全局配置管理类
 */
public class EDUBigDataConfigManager extends EDUBaseConfigManager {

    private static final String TAG = "EDUBigDataConfigManager";

    private static EDUBigDataConfigManager instance;

    /**
     * Refreshed from EDULogCommonData on each non-empty updateConfig; reset sets it back to null.
     */
    private String mAppId;

    private String mUserId;

    //获取配置项
    //1.渠道
    private String mChannel;

    /**
     * Fallback source for enableLogcat, used only when debugMode is empty.
     */
    private String  mEnableLogLocal;

    //2.是否打开日志log
    private String debugMode;

    //3.拓展字段最大值
    private int maxExtSize;

    //4.是否开启jsbridge日志记录
    private boolean jsBridgeSwitch;

    //5.是否开启自动埋点
    private boolean autoPageSwitch;

    //6.是否开启ardid
    private boolean ardId;

    //7.是否开启IMEI
    private boolean imei;

    //8.是否开启IMSI
    private boolean imsi;

    //9.是否开启MAC
    private boolean mac;

    //10.是否开启SN
    private boolean sn;

    //全局拓展字段
    private final ConcurrentHashMap<String, String> mGlobalExtMap = new ConcurrentHashMap<>();

    /**
     * Lazily creates the single shared instance under the class lock.
     */
    public static synchronized EDUBigDataConfigManager getInstance() {
        if (instance == null) {
            instance = new EDUBigDataConfigManager();
        }
        return instance;
    }

    /**
     * The base class is updated first, so it sees even a null or empty map; only after that does
     * an empty map return early. In that case app id and channel are left untouched.
     */
    @Override
    public void updateConfig(Map<String, Object> configMap) {
        super.updateConfig(configMap);
        if (configMap == null || configMap.isEmpty()) {
            return;
        }
        // App id and channel come from EDULogCommonData rather than from configMap, so each update
        // re-reads them.
        setAppId(EDULogCommonData.getInstance().getStatisticsAppId());
        setChannel(EDULogCommonData.getInstance().getDf());
        //模块开关
        Object struct = configMap.get("collect.allSwitch");
        if(struct!= null){
            setComponentSwitch(validBool(struct, EDUDefStrategyHelper.BigDataEnum.ALL_SWITCH.valueBool));
        }

        //调式模式
        struct = configMap.get("debugModule");
        if(struct!= null){
            setDebugMode(validString(struct, EDUDefStrategyHelper.BigDataEnum.DEBUG_MODE.value));
        }
        //拓展字段最大值
        struct = configMap.get("collect.maxExtSize");
        if(struct!= null){
            setMaxExtSize(validInt(struct, EDUDefStrategyHelper.BigDataEnum.MAX_EXT_SIZE.valueInt));
        }
        //jsbridge打点
        struct = configMap.get("collect.jsBridgeSwitch");
        if(struct!= null){
            setJsBridgeSwitch(validBool(struct, EDUDefStrategyHelper.BigDataEnum.JS_BRIDGE_SWITCH.valueBool));
        }
        //自动打点
        struct = configMap.get("collect.autoPageSwitch");
        if(struct!= null){
            setAutoPageSwitch(validBool(struct, EDUDefStrategyHelper.BigDataEnum.AUTO_PAGE_SWITCH.valueBool));
        }
        //ardid
        struct = configMap.get("collect.detail.ardId");
        if(struct!= null){
            setArdId(validBool(struct, EDUDefStrategyHelper.BigDataEnum.ARDID_SWITCH.valueBool));
        }
        //imei
        struct = configMap.get("collect.detail.imei");
        if(struct!= null){
            setImei(validBool(struct, EDUDefStrategyHelper.BigDataEnum.IMEI_SWITCH.valueBool));
        }
        //imsi
        struct = configMap.get("collect.detail.imsi");
        if(struct!= null){
            setImsi(validBool(struct, EDUDefStrategyHelper.BigDataEnum.IMSI_SWITCH.valueBool));
        }
        //sn
        struct = configMap.get("collect.detail.sn");
        if(struct!= null){
            setSn(validBool(struct, EDUDefStrategyHelper.BigDataEnum.SN_SWITCH.valueBool));
        }
        //mac
        struct = configMap.get("collect.detail.mac");
        if(struct!= null){
            setMac(validBool(struct, EDUDefStrategyHelper.BigDataEnum.MAC_SWITCH.valueBool));
        }

    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public String getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(String debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * A stored 0 counts as unset: it is replaced by the default and written back into the field.
     * Negative values are clamped only on return. For example, after setMaxExtSize(-5) the call
     * returns 0 while the field stays -5; after setMaxExtSize(0) it returns the default.
     */
    public int getMaxExtSize() {
        if (maxExtSize == 0) {
            maxExtSize = EDUDefStrategyHelper.BigDataEnum.MAX_EXT_SIZE.valueInt;
        }
        return Math.max(0, maxExtSize);
    }

    public void setMaxExtSize(int maxExtSize) {
        this.maxExtSize = maxExtSize;
    }

    public boolean isJsBridgeSwitch() {
        return jsBridgeSwitch;
    }

    public void setJsBridgeSwitch(boolean jsBridgeSwitch) {
        this.jsBridgeSwitch = jsBridgeSwitch;
    }

    public boolean isAutoPageSwitch() {
        return autoPageSwitch;
    }

    public void setAutoPageSwitch(boolean autoPageSwitch) {
        this.autoPageSwitch = autoPageSwitch;
    }

    public boolean isArdId() {
        return ardId;
    }

    public void setArdId(boolean ardId) {
        this.ardId = ardId;
    }

    public boolean isImei() {
        return imei;
    }

    public void setImei(boolean imei) {
        this.imei = imei;
    }

    public boolean isImsi() {
        return imsi;
    }

    public void setImsi(boolean imsi) {
        this.imsi = imsi;
    }

    public boolean isMac() {
        return mac;
    }

    public void setMac(boolean mac) {
        this.mac = mac;
    }

    public boolean isSn() {
        return sn;
    }

    public void setSn(boolean sn) {
        this.sn = sn;
    }

    public void setEnableLogLocal(String enableLogLocal) {
        mEnableLogLocal = enableLogLocal;
    }

    /**
     * Precedence is debugMode, then mEnableLogLocal, then true. Only the first non-empty string is
     * parsed, with true as validBool's fallback, so a set debugMode hides mEnableLogLocal
     * entirely.
     */
    public boolean enableLogcat(){
        if(!TextUtils.isEmpty(debugMode)){
            return validBool(debugMode, true);
        }else if(!TextUtils.isEmpty(mEnableLogLocal)){
            return  validBool(mEnableLogLocal, true);
        }else{
            return true;
        }
    }

    /**
     * Restores the same defaults updateConfig falls back to and clears the user id and local log
     * flag. With both strings cleared, enableLogcat then depends only on the default debug mode.
     */
    @Override
    public void reset() {

        setComponentSwitch(EDUDefStrategyHelper.BigDataEnum.ALL_SWITCH.valueBool);
        mAppId = null;
        mChannel = null;
        debugMode = EDUDefStrategyHelper.BigDataEnum.DEBUG_MODE.value;
        maxExtSize = EDUDefStrategyHelper.BigDataEnum.MAX_EXT_SIZE.valueInt;
        autoPageSwitch = EDUDefStrategyHelper.BigDataEnum.AUTO_PAGE_SWITCH.valueBool;
        jsBridgeSwitch = EDUDefStrategyHelper.BigDataEnum.JS_BRIDGE_SWITCH.valueBool;

        ardId = EDUDefStrategyHelper.BigDataEnum.ARDID_SWITCH.valueBool;
        imei = EDUDefStrategyHelper.BigDataEnum.IMEI_SWITCH.valueBool;
        imsi = EDUDefStrategyHelper.BigDataEnum.IMSI_SWITCH.valueBool;
        mac = EDUDefStrategyHelper.BigDataEnum.MAC_SWITCH.valueBool;
        sn = EDUDefStrategyHelper.BigDataEnum.SN_SWITCH.valueBool;
        mGlobalExtMap.clear();
        mUserId = null;
        mEnableLogLocal = null;
    }

    /**
     * Returns the live concurrent map itself, so callers see later changes and any writes they
     * make go straight into the shared settings.
     */
    public Map<String, String> getGlobalExtMap() {
        return mGlobalExtMap;
    }

    /**
     * The map is cleared before checking the input, so a null, empty or over-100-entry map leaves
     * no global fields at all. All three cases log the same "too big" error.
     */
    public void setGlobalExtMap(Map<String, String> globalExtMap) {
        mGlobalExtMap.clear();
        if(globalExtMap == null || globalExtMap.isEmpty() || globalExtMap.size() > 100){
            EDULogBig.e(TAG, "global map is too big!!!");
            return;
        }

        // Null entries and empty keys are skipped. Empty values become "" because
        // ConcurrentHashMap rejects null values. Example: {"a": null, "": "x", "b": "1"} becomes
        // {"a": "", "b": "1"}.
        for (Map.Entry<String, String> extEntry : globalExtMap.entrySet()) {
            if (extEntry != null && !TextUtils.isEmpty(extEntry.getKey())) {
                //拓展字段value为空，设置""，不再过滤
                if(TextUtils.isEmpty(extEntry.getValue())){
                    mGlobalExtMap.put(extEntry.getKey(), "");
                }else{
                    mGlobalExtMap.put(extEntry.getKey(),  extEntry.getValue());
                }
            }
        }
    }
}
