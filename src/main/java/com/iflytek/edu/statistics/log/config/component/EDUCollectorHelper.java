/*
 * Connects strategy loading to the collectors of a log SDK. Collector names and class names are
 * read from the app's manifest meta-data, can be pruned by module bit flags, and are then turned
 * into instances by reflection. Strategy JSON is flattened into dotted keys, split per collector,
 * compared with the previous strategy and pushed to each collector through setConfig. The user id
 * is cached in shared preferences under a key that depends on the process. Most other methods
 * forward a call to an optional collector after a null check, so a module that is missing makes
 * the call a no-op; the class keeps no mutable state.
 */
package com.iflytek.edu.statistics.log.config.component;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.edu.apm.base.IEDUAnrCallback;
import com.iflytek.edu.apm.base.IEDUAnrCollector;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUCrashCallback;
import com.iflytek.edu.apm.base.IEDUCrashCallbackHolder;
import com.iflytek.edu.apm.base.IEDUDataCollector;
import com.iflytek.edu.apm.base.IEDUExceptionCollector;
import com.iflytek.edu.apm.base.IEDULogDataCollectCallback;
import com.iflytek.edu.apm.base.IEDULogReflowCollector;
import com.iflytek.edu.apm.base.IEDUNeedUserIdComponent;
import com.iflytek.edu.apm.base.IEDUNetworkWrapper;
import com.iflytek.edu.apm.base.IEDUOfflineFileUpload;
import com.iflytek.edu.apm.base.IEDUSceneCollector;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;
import com.iflytek.edu.apm.base.utils.EDUProcessUtil;
import com.iflytek.edu.log.bizbase.IEDUApmTrackCollector;
import com.iflytek.edu.log.bizbase.IEDUBigDataCollector;
import com.iflytek.edu.log.bizbase.IEDUDeviceInfoCollector;
import com.iflytek.edu.log.bizbase.apm.EDUApmLogEvent;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogProductInfoBean;
import com.iflytek.edu.statistics.log.common.EDULogConfig;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 策略加载器的助手类
 */
public class EDUCollectorHelper {

    private final static String TAG = "EDUCollectorHelper";

    /**
     * Returns a new outer map in which each non-null per-collector map carries INIT_FLAG "1". The
     * outer HashMap copy shares its inner map objects with the source, so the flag is also written
     * into the caller's inner maps. A null or empty input is returned unchanged.
     */
    public Map<String, Map<String, Object>> addInitFlagForApm(Map<String, Map<String, Object>> srcApmStrategyMap) {
        if(srcApmStrategyMap != null && !srcApmStrategyMap.isEmpty()) {
            Map<String, Map<String, Object>> removeInitFlagMap = new HashMap<>(srcApmStrategyMap);
            Set<String> keys = removeInitFlagMap.keySet();
            for(String key : keys) {
                Map<String, Object> perCollectorMap = removeInitFlagMap.get(key);
                if(perCollectorMap != null){
                    perCollectorMap.put("INIT_FLAG", "1");
                }
            }
            return removeInitFlagMap;
        }
        return srcApmStrategyMap;
    }

    /**
     * Unlike the APM variant, this works on one flat map, so the copy is complete and the caller's
     * map is not touched. For example, {a=1} becomes {a=1, INIT_FLAG=1}. A null or empty map is
     * returned as it was given.
     */
    public Map<String, Object> addInitFlagForBigData(Map<String, Object> srcBigDataStrategyMap) {
        if(srcBigDataStrategyMap != null && !srcBigDataStrategyMap.isEmpty()){
            Map<String, Object> removeInitFlagBDMap = new HashMap<>(srcBigDataStrategyMap);
            removeInitFlagBDMap.put("INIT_FLAG", "1");
            return removeInitFlagBDMap;
        }
        return srcBigDataStrategyMap;
    }

    /**
     * A null id is stored as an empty string, so a later getCachedUserId reads "" instead of a
     * missing value. If there is no app context, nothing is written.
     */
    public void cacheUserId(String userId) {
        Context ctx = EDULogBaseUtils.getAppContext();
        if(ctx == null) {
            EDULog.d(TAG, "cacheUserId | context is null ,return");
            return;
        }
        EDULog.d(TAG, "cacheUserId | save to sp:" + userId);
        EDULogSPUtils.setSP(ctx, getUserIdSpKey(ctx), userId == null ? "" : userId);
    }

    /**
     * Splits a flattened APM strategy into one map per collector name. For example, with
     * collectors {crash, ANR} and strategy {allCollect.allSwitch=1, allCollect.crash.rate=5,
     * allCollect.ANR.on=0}, crash gets {allCollect.allSwitch=1, allCollect.crash.rate=5} and ANR
     * gets {allCollect.allSwitch=1, allCollect.ANR.on=0}. Every collector gets an entry, even one
     * with no matching keys. If either input is null or empty, the result is an empty map.
     */
    public Map<String, Map<String, Object>> convertApmCollectorMap(Map<String, IEDUDataCollector> collectorMap
        , Map<String, Object> apmStrategyMap) {
        Map<String, Map<String, Object>> collectorMapKV = new HashMap<>();
        if(collectorMap != null && !collectorMap.isEmpty() &&
                apmStrategyMap != null && !apmStrategyMap.isEmpty()) {

            Object allSwitch = apmStrategyMap.get("allCollect.allSwitch");
            Set<String> collectorKeys = collectorMap.keySet();
            for(String collectorKey : collectorKeys) {
                // The trailing dot stops a collector named "crash" from also taking keys that
                // belong to a name such as "crashX".
                String collectorSpecifyKVHeader = "allCollect." + collectorKey + ".";
                Map<String, Object> innerMap = new HashMap<>();
                // The global switch is copied into every collector's map, so each collector can
                // honour it without seeing the other collectors' keys.
                if(allSwitch != null) {
                    innerMap.put("allCollect.allSwitch",allSwitch);
                }
                Set<String> apmStrategyKeys = apmStrategyMap.keySet();
                for(String apmStrategyKey : apmStrategyKeys) {
                    apmStrategyKey.equalsIgnoreCase("allCollect.scene.sceneList");

                    if(!TextUtils.isEmpty(apmStrategyKey) && (apmStrategyKey.startsWith(collectorSpecifyKVHeader))) {
                        innerMap.put(apmStrategyKey, apmStrategyMap.get(apmStrategyKey));
                    }
                }
                collectorMapKV.put(collectorKey, innerMap);
            }
        }
        return collectorMapKV;
    }

    /**
     * Flattens nested JSON into a single-level map using EDUJsonUtil. If parsing fails, an empty
     * map is returned. The result is read-only, so callers have to copy it before adding keys.
     */
    public Map<String, Object> convertApmNoNestedMap(String nestedJson) {
        Map<String, Object> noNestedMap = new HashMap<>();
        try {
            Map<String, Object> convertMap  = EDUJsonUtil.convertJsonToNoNestedMap(nestedJson);
            noNestedMap.putAll(convertMap);
        }catch (Throwable e){
            EDULog.printStackTrace(e);
        }
        return Collections.unmodifiableMap(noNestedMap);
    }

    /**
     * 转换bigdata的策略串为无嵌套结构
     */
    public Map<String, Object> convertBigDataNoNestedMap(String nestedJson) {
        Map<String, Object> noNestedMap = new HashMap<>();
        try {
            Map<String, Object> convertMap = EDUJsonUtil.convertJsonToNoNestedMap(nestedJson);
            noNestedMap.putAll(convertMap);

            /**
             * 解析收集项，把复杂数据结构转成独立数据
             */
            Object collectDetail = noNestedMap.get("collect.detail");
            // Each element of the array turns into its own flat key. For example,
            // [{"attrName":"gps","switch":"1"}] produces collect.detail.gps = "1". Items whose
            // attrName or switch is empty are skipped.
            if(collectDetail instanceof JSONArray) {
                JSONArray detailArray = (JSONArray) collectDetail;
                int len = detailArray.length();
                for(int i = 0; i < len; i++) {
                    JSONObject itemJson = detailArray.optJSONObject(i);
                    String attrName = itemJson.optString("attrName", "");
                    String switchVal = itemJson.optString("switch","");
                    if(!TextUtils.isEmpty(attrName) && !TextUtils.isEmpty(switchVal)) {
                        noNestedMap.put("collect.detail." + attrName, switchVal);
                    }
                }
                // 已经解析了，删掉冗余数据
                noNestedMap.remove("collect.detail");
            }
        } catch (Throwable e){
            EDULog.printStackTrace(e);
        }
        return Collections.unmodifiableMap(noNestedMap);
    }

    public void createActiveLog(IEDUBigDataCollector bigDataCollector, String moduleId, String productId) {
        if(bigDataCollector != null){
            bigDataCollector.createActiveLog(moduleId, productId);
        }
    }

    /**
     * Expects a map from collector name to fully qualified class name, the shape that
     * initCollectorManifest returns. Each class is created through its no-arg constructor. A class
     * that is not an IEDUDataCollector is dropped without a log. A class that fails to load or
     * construct is logged and skipped, and the remaining entries are still processed.
     */
    public Map<String, IEDUDataCollector> createCollectorInstance(Map<String, String> perCollector) {
        Map<String, IEDUDataCollector> collectorInstanceMap = new HashMap<>();
        if(perCollector != null && !perCollector.isEmpty()) {
            for(Map.Entry<String, String> entry: perCollector.entrySet()) {
                EDULog.d(TAG, "createCollectorInstance= " + entry.getValue() + ", key= " + entry.getKey());
                try {
                    Object instanceObject = Class.forName(entry.getValue()).newInstance();
                    if(instanceObject instanceof IEDUDataCollector) {
                        collectorInstanceMap.put(entry.getKey(), (IEDUDataCollector)instanceObject);
                    }
                } catch (Exception e) {
                    EDULog.printStackTrace(e);
                }
            }
        }
        return collectorInstanceMap;
    }

    public void createCustomEvent(IEDUBigDataCollector bigDataCollector, String customData) {
        if(bigDataCollector != null){
            bigDataCollector.createCustomEvent(customData);
        }
    }

    /**
     * Returns the keys whose value differs across the union of both maps, each with its current
     * value. For example, last {a=1, b=2} and current {a=1, b=3, c=4} give {b=3, c=4}. A key that
     * only the last map has is returned mapped to null. An empty or null current map returns an
     * empty result, so removal of every key is not reported. lastStrategyMap has to be non-null
     * when current is non-empty.
     */
    public Map<String, Object> diffStrategyMap(Map<String, Object> lastStrategyMap, Map<String, Object> currentStrategyMap) {
        Map<String, Object> resultMap = new HashMap<>();
        if(currentStrategyMap != null && !currentStrategyMap.isEmpty()) {
            // 需要 ** 所有 ** 的策略参数来对比
            Set<String> lastKeys = new HashSet<>(lastStrategyMap.keySet());
            lastKeys.addAll(currentStrategyMap.keySet());
            for(String currentKey : lastKeys) {
                Object lastValue = lastStrategyMap.get(currentKey);
                Object currentValue = currentStrategyMap.get(currentKey);
                // Values are compared as text, so the Integer 1 and the String "1" count as equal,
                // and so do null and the String "null".
                if(!TextUtils.equals(String.valueOf(lastValue), String.valueOf(currentValue))) {
                    resultMap.put(currentKey,currentValue);
                }
            }
            EDULog.d(TAG,"EDUCollectorHelper#diffStategyMap resultMap= "+ resultMap);
        }
        return resultMap;
    }

    /**
     * Gives each configurable collector its own map from perApmStrategyMap. A collector with no
     * map under its name is left without a config. Maps are wrapped read-only before they are
     * handed over. The log on the else branch appears only outside init, when there is nothing to
     * dispatch.
     */
    public void dispatchApmStrategy(boolean isInit, Map<String, IEDUDataCollector> collectorInstanceMap,
                                    Map<String, Map<String, Object>> perApmStrategyMap) {

        if(collectorInstanceMap != null && !collectorInstanceMap.isEmpty()
                && perApmStrategyMap != null && !perApmStrategyMap.isEmpty()) {
            Set<String> collectorNames = collectorInstanceMap.keySet();
            for(String name : collectorNames) {

                Map<String, Object> map = perApmStrategyMap.get(name);
                EDULog.d(TAG,"name= "+name+", map= "+map);

                // A non-configurable collector is skipped, and the collectors after it in
                // iteration order still get their config.
                if(!(collectorInstanceMap.get(name) instanceof IEDUConfigurableComponent)) {
                    continue;
                }

                IEDUConfigurableComponent instance = (IEDUConfigurableComponent) collectorInstanceMap.get(name);
                if(instance != null && map != null){
                    instance.setConfig(Collections.unmodifiableMap(map));
                }
            }
        } else if(!isInit) {
            EDULog.d(TAG,"no need to update apm strategy");
        }
    }


    /**
     * Passes the whole bigdata strategy, wrapped read-only, to the collector when it implements
     * IEDUConfigurableComponent. Otherwise nothing happens.
     */
    public void dispatchBigDataStrategy(boolean isInit, IEDUDataCollector bigDataCollector,
                                               Map<String, Object> bigDataStrategyMap) {

        if(bigDataCollector != null && bigDataStrategyMap != null && !bigDataStrategyMap.isEmpty()) {

            if(!(bigDataCollector instanceof IEDUConfigurableComponent)) {
                return;
            }

            IEDUConfigurableComponent instance = (IEDUConfigurableComponent) bigDataCollector;

            instance.setConfig(Collections.unmodifiableMap(bigDataStrategyMap));
        } else if(!isInit) {
            EDULog.d(TAG,"no need to update bigdata strategy");
        }
    }

    /**
     * A non-empty in-memory id takes priority over the stored one. If there is no app context, the
     * result is null. If nothing was ever stored, the result is "" rather than null.
     */
    public String getCachedUserId(String userId) {
        if(!TextUtils.isEmpty(userId)) {
            EDULog.d(TAG, "getCachedUserId | userIdFromMemoryCache:" + userId);
            return userId;
        }
        Context ctx = EDULogBaseUtils.getAppContext();
        if(ctx == null) {
            EDULog.d(TAG, "getCachedUserId | context is null,return");
            return null;
        }
        EDULog.d(TAG, "getCachedUserId | userId from sp");
        return (String) EDULogSPUtils.getSp(ctx, getUserIdSpKey(ctx), "");
    }

    /**
     * 适配下多进程情况
     */
    @NotNull
    private String getUserIdSpKey(Context ctx) {
        // Keeps the main process and every other process under separate keys, so each process
        // reads back only the id it cached itself.
        String spContext = EDUProcessUtil.isMainProcess(ctx) ? "KEY_USER_ID" : "KEY_USER_ID_SERVICE";
        return spContext;
    }

    /**
     * Returns an empty JSONObject instead of null when there is no bigdata collector, so callers
     * can always read fields from the result.
     */
    public JSONObject getInfoForStrategy(IEDUBigDataCollector bigDataCollector) {
        if(bigDataCollector == null) {
            return new JSONObject();
        }
        return bigDataCollector.getInfoForStrategy();
    }

    /**
     * Scans application meta-data for entries whose value is "ifly_data_collector". Their keys
     * have the form className|name. For example, com.x.CrashCollector|crash produces crash ->
     * com.x.CrashCollector. Keys without a pipe, or with an empty side, are ignored. Any exception
     * ends the scan and returns the entries gathered up to that point.
     */
    public Map<String, String> initCollectorManifest() {
        Map<String, String> collectorManifestMap = new HashMap<>();
        try {
            if(EDULogBaseUtils.getAppContext() == null) {
                EDULog.d(TAG,"context not found");
                return collectorManifestMap;
            }
            PackageManager pm = EDULogBaseUtils.getAppContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(EDULogBaseUtils.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if(metaData == null) {
                return collectorManifestMap;
            }

            Set<String> keys = metaData.keySet();
            for(String key : keys) {
                Object valueObj = metaData.get(key);
                if(valueObj == null) {
                    continue;
                }
                String value = String.valueOf(valueObj);

                if(!TextUtils.equals(value, "ifly_data_collector")){
                    continue;
                }

                if(key.contains("|")) {
                    String[] kvStr = key.split("\\|");
                    if(!TextUtils.isEmpty(kvStr[0]) && !TextUtils.isEmpty(kvStr[1])) {
                        collectorManifestMap.put(kvStr[1], kvStr[0]);
                    }
                }
            }
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }
        return collectorManifestMap;
    }

    public void loadJsTrackBridge(IEDUBigDataCollector bigDataCollector, View webView, String loadUrl) {
        if(bigDataCollector != null){
            bigDataCollector.loadJsTrackBridge(webView, loadUrl);
        }
    }

    public void onViewManualEnter(IEDUBigDataCollector bigDataCollector, String pageName) {
        if(bigDataCollector != null){
            bigDataCollector.onViewManualEnter(pageName);
        }
    }

    public void onViewManualExit(IEDUBigDataCollector bigDataCollector, String pageName) {
        if(bigDataCollector != null){
            bigDataCollector.onViewManualExit(pageName);
        }
    }

    public URLConnection openConnection(IEDUNetworkWrapper networkWrapper, URL url, Proxy proxy) throws IOException {
        if(networkWrapper == null) {
            EDULog.d(TAG,"openConnection | networkInstance invalid");
            return null;
        }
        return networkWrapper.openConnection(url,proxy);
    }

    public void packEvent(IEDUApmTrackCollector trackCollector, EDUApmLogEvent trackEvent) {
        if(trackCollector != null){
            trackCollector.packEvent(trackEvent);
        }
    }

   /**
    * Returns "" when there is no track collector, so callers always receive a non-null string.
    */
   public String packEventBegin(IEDUApmTrackCollector trackCollector,EDUApmLogEvent trackEvent) {
       if(trackCollector != null){
           return trackCollector.packEventBegin(trackEvent);
       }
       return "";
   }

    public void packEventEnd(IEDUApmTrackCollector trackCollector, EDUApmLogEvent trackEvent, String traceId) {
        if(trackCollector != null){
            trackCollector.packEventEnd(trackEvent,traceId);
        }
    }

    public void packEventTrackBegin(IEDUApmTrackCollector trackCollector, EDUApmLogEvent trackEvent) {
        if(trackCollector != null){
            trackCollector.packEventTrackBegin(trackEvent);
        }
    }

    public void packEventTrackEnd(IEDUApmTrackCollector trackCollector, EDUApmLogEvent trackEvent) {
        if(trackCollector != null){
            trackCollector.packEventTrackEnd(trackEvent);
        }
    }

    public void packException(IEDUExceptionCollector exceptionCollector, Throwable throwable, String tag,
                                     String msg, int level, Thread thread, String pack, String fileUrl) {
        if(exceptionCollector != null){
            exceptionCollector.packException(throwable, tag, msg, level, thread, pack, fileUrl);
        }
    }

    /**
     * Checks run in this order: the collector is present, logMsg is not empty, bizId is not empty,
     * and extMap holds at most 20 entries. The first check that fails logs an error and drops the
     * log. logFileUrl and sourceType are passed on without checks.
     */
    public void postRuntimeLog(IEDULogReflowCollector logReflowCollector, String logMsg, String logFileUrl, Map<String, String> extMap,
                               String sourceType, String bizId, int uploadLevel) {

        if(logReflowCollector == null){
            EDULog.e(TAG,"postRuntimeLog | logReflowInstance is null");
            return;
        }

        if(TextUtils.isEmpty(logMsg)) {
            EDULog.e(TAG,"postRuntimeLog | logMsg is empty");
            return;
        }

        if(TextUtils.isEmpty(bizId)) {
            EDULog.e(TAG,"postRuntimeLog | bizId is empty");
            return;
        }

        if((extMap != null) && (extMap.size() > 20)) {
            EDULog.e(TAG,"postRuntimeLog | extMap size is exceed threshold");
            return;
        }

        logReflowCollector.postRuntimeLog(logMsg, logFileUrl, extMap, sourceType, bizId, uploadLevel);
    }

    public void registerAnrCallback(IEDUDataCollector collector, IEDUAnrCallback anrCallback) {
        if(collector instanceof IEDUAnrCollector) {
            ((IEDUAnrCollector)collector).setIEDUAnrCallback(anrCallback);
        }
    }

    /**
     * Every value in the map is called without a null check, so the map must not contain null
     * collectors.
     */
    public void registerCollectCallback(Map<String, IEDUDataCollector> collectorInstanceMap, IEDULogDataCollectCallback collectCallback) {
        if(collectorInstanceMap != null && !collectorInstanceMap.isEmpty()){
            Set<Map.Entry<String, IEDUDataCollector>> entrySet = collectorInstanceMap.entrySet();
            for(Map.Entry<String, IEDUDataCollector> entry : entrySet) {
                entry.getValue().registerCollectionCallback(collectCallback);
            }
        }
    }

    public void registerCrashCallback(IEDUDataCollector collector, IEDUCrashCallback crashCallback) {
        if(collector instanceof IEDUCrashCallbackHolder) {
            ((IEDUCrashCallbackHolder)collector).setIEDUCrashCallback(crashCallback);
        }
    }

    /**
     * Returns a copy of the manifest map without the names whose module bit is clear in
     * enableModuleFlag; the caller's map is left as it is. For example, a flag that has only
     * MOD_BIGDATA set keeps "bigdata" and any names this method does not list, and removes the
     * other eleven. The names have to match the name part of the manifest keys exactly, including
     * case, as with "ANR".
     */
    public Map<String, String> removeDisableCollector(int enableModuleFlag, Map<String, String> collectorManifestMap) {
        if(collectorManifestMap == null || collectorManifestMap.isEmpty()){
            return collectorManifestMap;
        }
        Map<String, String> resMap = new HashMap<>(collectorManifestMap);
        if(disableMod(enableModuleFlag, EDULogConfig.MOD_DIAGNOSIS)){
            resMap.remove("diag");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_BIGDATA)){
            resMap.remove("bigdata");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_DEVICE_INFO)){
            resMap.remove("deviceInfo");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_CRASH_JAVA)){
            resMap.remove("crash");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_ANR)){
            resMap.remove("ANR");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_CRASH_NATIVE)){
            resMap.remove("nativeCrash");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_BLOCK)){
            resMap.remove("block");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_NETWORK_MONITOR)){
            resMap.remove("networkMonitor");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_CANARY)){
            resMap.remove("canary");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_SYS_LOG)){
            resMap.remove("sysLog");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_SCENE)){
            resMap.remove("scene");
        }

        if(disableMod(enableModuleFlag, EDULogConfig.MOD_REFLOW)){
            resMap.remove("logReflow");
        }

        EDULog.d(TAG,"enableModuleFlag:"+enableModuleFlag+",resMap:"+resMap);
        return resMap;
    }

    /**
     * True when the module's bit is not set in curFlag. A testMod that spans several bits counts
     * as disabled only when none of those bits are set.
     */
    private boolean disableMod(int curFlag, int testMod) {
        return (curFlag & testMod) == 0;
    }

    public void setDeviceProductInfo(IEDUDeviceInfoCollector deviceInfoCollectorInstance, EDULogProductInfoBean productInfoBean) {
        if(deviceInfoCollectorInstance != null){
            deviceInfoCollectorInstance.setDeviceProductInfo(productInfoBean);
        }
    }

    /**
     * The map itself must be non-null. Null collector values are skipped.
     */
    public void setExtendLogInfo(Map<String, IEDUDataCollector>  collectorInstanceMap, Map<String, String> extendLogInfo) {
        for(Map.Entry<String, IEDUDataCollector> entry : collectorInstanceMap.entrySet()) {
            if(entry.getValue() != null){
                entry.getValue().setExtendInfoMap(extendLogInfo);
            }
        }
    }

    public void setLogcatEnable(IEDUBigDataCollector bigDataCollector, boolean enable) {
        if(bigDataCollector != null){
            bigDataCollector.setLogcatEnable(enable);
        }
    }

    /**
     * Only collectors that implement IEDUNeedUserIdComponent receive the id. The map must be
     * non-null.
     */
    public void setUserId(Map<String, IEDUDataCollector> collectorInstanceMap, String userId) {
        for(Map.Entry entry : collectorInstanceMap.entrySet()) {
            if(entry.getValue() instanceof IEDUNeedUserIdComponent) {
                ((IEDUNeedUserIdComponent) entry.getValue()).setUserId(userId);
            }
        }
    }

    public void startScene(IEDUSceneCollector sceneLogCollectorInstance, String sceneName) {
        if(sceneLogCollectorInstance != null){
            sceneLogCollectorInstance.startScene(sceneName);
        }
    }

    public void stopScene(IEDUSceneCollector sceneLogCollectorInstance, String sceneName) {
        if(sceneLogCollectorInstance != null){
            sceneLogCollectorInstance.stopScene(sceneName);
        }
    }

    /**
     * Calls unInit on every non-null collector. The map itself must be non-null.
     */
    public void unInit(Map<String, IEDUDataCollector> collectorInstanceMap) {
        for(Map.Entry<String, IEDUDataCollector> entry : collectorInstanceMap.entrySet()) {
            if(entry.getValue() != null){
                entry.getValue().unInit();
            }
        }
    }

    public void uploadCrashOfflineCache(IEDUOfflineFileUpload offlineUpload) {
        if(offlineUpload != null){
            offlineUpload.uploadOfflineCacheData();
        }
    }

    public void uploadDeviceInfo(IEDUDeviceInfoCollector deviceInfoCollectorInstance) {
        if(deviceInfoCollectorInstance != null){
            deviceInfoCollectorInstance.uploadDeviceInfo();
        }
    }

    public void uploadDeviceInfoV3(IEDUDeviceInfoCollector deviceInfoCollectorInstance) {
        if(deviceInfoCollectorInstance != null){
            deviceInfoCollectorInstance.uploadDeviceInfoV3();
        }
    }

    public void uploadDeviceStatusInfoV3(IEDUDeviceInfoCollector deviceInfoCollectorInstance) {
        if(deviceInfoCollectorInstance != null){
            deviceInfoCollectorInstance.uploadDeviceStatusInfoV3();
        }
    }

    /**
     * Without a network wrapper, the client is returned as it was given rather than null, so the
     * caller can keep using it.
     */
    public OkHttpClient warpOkhttpClientBuild(IEDUNetworkWrapper networkWrapper, OkHttpClient client) {
        if(networkWrapper == null) {
            EDULog.d(TAG,"warpOkhttpClientBuild | networkInstance invalid");
            return client;
        }
        return networkWrapper.warpOkhttpClientBuild(client);
    }

    public void packEvent(IEDUApmTrackCollector trackCollector, EDUApmLogEvent trackEvent, String traceId) {
        if(trackCollector != null){
            trackCollector.packEvent(trackEvent, traceId);
        }
    }

}
