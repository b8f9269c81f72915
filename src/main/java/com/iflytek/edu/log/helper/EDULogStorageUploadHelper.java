/*
 * Routes log records between an in-memory cache, a SQL store and the upload manager. Records
 * either go straight into the database (immediateStorageUpload) or wait in the cache until it
 * reaches maxCacheNum (unImmediateStorageUpload), and then the whole cache is flushed into the
 * database. After each successful insert, a history query selects pending rows and hands them to
 * EDULogUploadManager for upload. Live settings are held by the storage and upload managers, and
 * getConfig rebuilds a fresh snapshot from them on every call. The timer and event flushes also
 * run that history query when nothing new was cached.
 */
package com.iflytek.edu.log.helper;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogListUtils;
import com.iflytek.edu.log.bizbase.EDULogLevel;
import com.iflytek.edu.log.cache.EDULogCacheManager;
import com.iflytek.edu.log.config.EDULogStoUpConfig;
import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogConfig;
import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogManager;
import com.iflytek.edu.log.storage.EDULogStorageManager;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.callback.IEDUSQLExecCallback;
import com.iflytek.edu.log.storage.config.EDULogStorageConfig;
import com.iflytek.edu.log.upload.EDULogUploadManager;
import com.iflytek.edu.log.upload.bean.EDULogUploadConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class EDULogStorageUploadHelper {

    private static final String TAG = "EDULogStorageUploadHelper";

    /**
     * Time of the last cache flush triggered by the size limit. Flushes closer together than 2000
     * ms are skipped. The starting value of 0 lets the first flush through.
     */
    private static long sMMaxCacheLastTime = 0;

    /**
     * Static-only utility; throwing here stops instances being made even through reflection.
     */
    private EDULogStorageUploadHelper() {
        throw new AssertionError();
    }

    /**
     * Called once at the end of init to push any records still cached into the database. The cache
     * is left untouched on insert failure, so those entries remain for a later flush.
     */
    private static void cacheReveal() {
        final List<EDULogSQLBean> currentSqlBeanList = EDULogCacheManager.getInstance().getCacheListSync();
        // 数据缓存为空
        if (EDULogListUtils.isEmpty(currentSqlBeanList)) {
            EDULog.i(TAG, "directMulStorageUpload currentSqlBeanList == null");
            return;
        }
        EDULogStorageManager.getInstance().addMulItems(currentSqlBeanList, new IEDUSQLExecCallback<List<EDULogSQLBean>>() {
            @Override
            public void onFail() {
                EDULog.i(TAG, "cacheReveal fail");
            }

            @Override
            public void onSuccess(List<EDULogSQLBean> sqlBeans) {
                EDULog.i(TAG, "cacheReveal onSuccess");
                // The cache is cleared only after the insert succeeds, and only with the snapshot
                // taken before the insert. The upload uses isSendOldFile=true, which selects query
                // mode 2.
                removeTargetAndPutData(currentSqlBeanList);
                uploadHistoryData(true);
            }
        });
    }

    /**
     * Shares the timer path; both are class-synchronized, so they never overlap with other
     * synchronized statics here.
     */
    public static synchronized void cacheRevealOnEvent(){
        cacheRevealOnTimer();
    }

    /**
     * Unlike cacheReveal, every branch reaches uploadHistoryDataOnTimer: empty cache, insert
     * failure and insert success. Pending database rows are therefore offered for upload even when
     * there was nothing to flush.
     */
    public static synchronized void cacheRevealOnTimer(){
        final List<EDULogSQLBean> currentSqlBeanList = EDULogCacheManager.getInstance().getCacheListSync();
        // 数据缓存为空
        if (EDULogListUtils.isEmpty(currentSqlBeanList)) {
            EDULog.e(TAG, "cacheRevealOnTimer directMulStorageUpload currentSqlBeanList == null , so select from database");
            uploadHistoryDataOnTimer();
            return;
        }
        EDULogStorageManager.getInstance().addMulItems(currentSqlBeanList, new IEDUSQLExecCallback<List<EDULogSQLBean>>() {
            @Override
            public void onFail() {
                EDULog.i(TAG, "cacheRevealOnTimer fail");
                uploadHistoryDataOnTimer();
            }

            @Override
            public void onSuccess(List<EDULogSQLBean> sqlBeans) {
                EDULog.i(TAG, "cacheRevealOnTimer onSuccess");
                removeTargetAndPutData(currentSqlBeanList);
                uploadHistoryDataOnTimer();
            }
        });
    }

    /**
     * 删除之前的缓存，并且缓存当前的数据
     */
    private static void cleanCacheAndPutData(EDULogSQLBean dataContent,
                                             List<EDULogSQLBean> currentSqlBeanList) {
        // The flushed snapshot is removed first, then dataContent (the record that triggered the
        // flush, never part of the snapshot) is cached for the next round. A null dataContent is
        // simply not cached.
        removeTargetAndPutData(currentSqlBeanList);
        if (dataContent != null) {
            putCache(dataContent);
        } else {
            EDULog.i(TAG, "cache reveal,so not put cache data");
        }
    }

    /**
     * Builds a config from a flat key map. Missing string keys become "", and a missing or
     * non-Boolean COM_IS_APP becomes true. The cache count, interval and dbCount are never read
     * here, so they keep their class defaults (30, 600000 ms, 30). A null or empty map returns
     * that default object untouched.
     */
    public static EDULogStoUpConfig convertInitConfig(Map<String, Object> logConfig) {
        EDULogStoUpConfig eduLogStoUpConfig = new EDULogStoUpConfig();
        if (logConfig == null || logConfig.isEmpty()) {
            EDULog.d(TAG, "invalid config");
            return eduLogStoUpConfig;
        }
        // 渠道
        eduLogStoUpConfig.setDf(validStr("COM_DOWN_CHANNEL", logConfig));
        // 是否为应用
        eduLogStoUpConfig.setApp(validBool("COM_IS_APP", logConfig));
        if (logConfig.containsKey("STRATEGY_CONFIG")) {
            // A value that is not a Map leaves strategyConfig null, because the setter swallows
            // the cast failure.
            eduLogStoUpConfig.setStrategyConfig(logConfig.get("STRATEGY_CONFIG"));
        }

        eduLogStoUpConfig.setApmUploadHost(validStr("APM_UPLOAD_HOST", logConfig));
        eduLogStoUpConfig.setApmAppId(validStr("APM_APP_ID", logConfig));
        eduLogStoUpConfig.setApmAppSecret(validStr("APM_APP_SECRET", logConfig));
        eduLogStoUpConfig.setApmPublicKeyStr(validStr("APM_PUBLIC_KEY", logConfig));

        eduLogStoUpConfig.setStatisticsUploadHost(validStr("BIGDATA_UPLOAD_HOST", logConfig));
        eduLogStoUpConfig.setStatisticsAppId(validStr("BIGDATA_APP_ID", logConfig));
        eduLogStoUpConfig.setStatisticsAppSecret(validStr("BIGDATA_APP_SECRET", logConfig));
        eduLogStoUpConfig.setStatisticsPublicKeyStr(validStr("BIGDATA_PUBLIC_KEY", logConfig));

        return eduLogStoUpConfig;
    }

    /**
     * Starts from the current snapshot and overlays values read from the JSON string under
     * REMOTE_CONFIG. A missing key yields "", which JSONObject rejects; that failure, and any
     * non-numeric count, is caught and the snapshot is returned. Fields set before the failing
     * step keep their new values. Example: {"upload":{"maxCacheCount":"50","allSwitch":"0"}} gives
     * maxCacheNum 50, interval 600000, dbCount 30 and canUpload false.
     */
    public static EDULogStoUpConfig convertUpdateConfig(Map<String, Object> remoteConfig) {
        EDULogStoUpConfig eduLogStoUpConfig = EDULogStorageUploadHelper.getConfig();
        try {
            String configStr = validStr("REMOTE_CONFIG", remoteConfig);
            // 解析JSON
            JSONObject responseJson = new JSONObject(configStr);
            // 上传打点数据配置、大数据配置
            JSONObject pointUploadObj = responseJson.optJSONObject("upload");
            if (pointUploadObj != null) {
                // optString returns numbers as text, so both "50" and 50 parse. A parsed 0 is
                // turned into the default by the setter.
                eduLogStoUpConfig.setMaxCacheNum(Integer.parseInt(pointUploadObj.optString("maxCacheCount", String.valueOf(30))));
                eduLogStoUpConfig.setMaxTimeInterval(Long.parseLong(pointUploadObj.optString("checkInterval", String.valueOf(600000L))));
                eduLogStoUpConfig.setDbCount(Integer.parseInt(pointUploadObj.optString("dbCount", String.valueOf(30))));
                // 上传开关配置：1：上传，其他：禁止上传
                eduLogStoUpConfig.setCanUpload(TextUtils.equals(pointUploadObj.optString("allSwitch", ""), "1"));
            } else {
                EDULog.e(TAG, "initStorageUploadAfterRemoteRequest remoteConfig no upload json");
            }
            JSONObject addressObj = responseJson.optJSONObject("addr");
            if (addressObj != null) {
                // optString without a fallback gives "" when bigDataHost is missing, which
                // overwrites the host with an empty string.
                eduLogStoUpConfig.setStatisticsUploadHost(addressObj.optString("bigDataHost"));
            } else {
                EDULog.e(TAG, "initStorageUploadAfterRemoteRequest remoteConfig no address json");
            }
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
        return eduLogStoUpConfig;
    }

    /**
     * Returns a new object each call, so changing it does not change the managers; use
     * updateConfig for that. Storage values pass through the zero-to-default setters, so a stored
     * 0 is read back as 30 or 600000. strategyConfig is not copied.
     */
    public static EDULogStoUpConfig getConfig() {
        EDULogStoUpConfig eduLogStoUpConfig = new EDULogStoUpConfig();
        EDULogUploadConfig eduLogUploadConfig = EDULogUploadManager.getInstance().getConfig();
        EDULogStorageConfig eduLogStorageConfig = EDULogStorageManager.getInstance().getConfig();

        eduLogStoUpConfig.setMaxCacheNum(eduLogStorageConfig.getMaxCacheNum());
        eduLogStoUpConfig.setMaxTimeInterval(eduLogStorageConfig.getMaxTimeInterval());
        eduLogStoUpConfig.setDbCount(eduLogStorageConfig.getDbCount());

        eduLogStoUpConfig.setApmAppId(eduLogUploadConfig.getApmAppId());
        eduLogStoUpConfig.setApmAppSecret(eduLogUploadConfig.getApmAppSecret());
        eduLogStoUpConfig.setApmPublicKeyStr(eduLogUploadConfig.getApmPublicKeyStr());
        eduLogStoUpConfig.setApmUploadHost(eduLogUploadConfig.getApmUploadHost());

        eduLogStoUpConfig.setStatisticsAppId(eduLogUploadConfig.getStatisticsAppId());
        eduLogStoUpConfig.setStatisticsAppSecret(eduLogUploadConfig.getStatisticsAppSecret());
        eduLogStoUpConfig.setStatisticsPublicKeyStr(eduLogUploadConfig.getStatisticsPublicKeyStr());
        eduLogStoUpConfig.setStatisticsUploadHost(eduLogUploadConfig.getStatisticsUploadHost());

        eduLogStoUpConfig.setDf(eduLogUploadConfig.getDf());
        eduLogStoUpConfig.setApp(eduLogUploadConfig.isApp());
        eduLogStoUpConfig.setLastUploadTime(eduLogUploadConfig.getLastUploadTime());
        eduLogStoUpConfig.setCanUpload(eduLogUploadConfig.isCanUpload());

        eduLogStoUpConfig.setProvinceId(eduLogUploadConfig.getProvinceId());
        eduLogStoUpConfig.setCityId(eduLogUploadConfig.getCityId());
        eduLogStoUpConfig.setDistrictId(eduLogUploadConfig.getDistrictId());
        eduLogStoUpConfig.setSchoolId(eduLogUploadConfig.getSchoolId());
        eduLogStoUpConfig.setClassId(eduLogUploadConfig.getClassId());
        return eduLogStoUpConfig;
    }

    /**
     * Stamps the record with the current time and a fresh id. Content type and status both start
     * at 0. The label is stored as the log type.
     */
    public static EDULogSQLBean getCurrentBean(String logContent, int logLevel, String logLabel, String packageName, String logSource) {
        EDULogSQLBean currentBean = new EDULogSQLBean();
        // 日志内容
        currentBean.setLogContent(logContent);
        // 日志等级
        currentBean.setLogLevel(logLevel);
        // 日志标签
        currentBean.setLogType(logLabel);
        // 所属包名
        currentBean.setPackageName(packageName);
        // 日志记录当前时间
        currentBean.setTime(System.currentTimeMillis());
        // 日志Id
        currentBean.setLogId(EDULogBaseUtils.getCommonId());
        // 日志内容类型
        currentBean.setLogContentType(0);
        // 日志默认状态
        currentBean.setLogStatus(0);
        // 日志来源
        currentBean.setLogSource(logSource);
        return currentBean;
    }

    @NotNull
    private static EDULogStorageConfig getEduLogStorageConfig(EDULogStoUpConfig eduLogStoUpConfig) {
        EDULogStorageConfig eduLogStorageConfig = new EDULogStorageConfig();
        eduLogStorageConfig.setMaxTimeInterval(eduLogStoUpConfig.getMaxTimeInterval());
        eduLogStorageConfig.setMaxCacheNum(eduLogStoUpConfig.getMaxCacheNum());
        return eduLogStorageConfig;
    }

    public static void immediateStorageUpload(final EDULogSQLBean currentSqlBean) {
        // A null callback means the outcome is only logged.
        immediateStorageUpload(currentSqlBean, null);
    }

    /**
     * Same flow as immediateStorageUpload but inserts through addItemWithoutThread. There is no
     * caller callback, and on success it uploads with query mode 0.
     */
    public static void immediateStorageUploadWithoutThread(final EDULogSQLBean currentSqlBean){
        EDULogStorageManager.getInstance().addItemWithoutThread(currentSqlBean, new IEDUSQLExecCallback<EDULogSQLBean>() {
            /**
             * 数据插入失败
             */
            @Override
            public void onFail() {
                EDULog.i(TAG, "addItem fail");
            }

            /**
             * 数据插入成功
             * @param sqlBean  插入的数据内容
             */
            @Override
            public void onSuccess(EDULogSQLBean sqlBean) {
                uploadHistoryData(false);
            }
        });
    }

    /**
     * 初始化
     *
     * @param appContext        app上下文实例
     * @param eduLogStoUpConfig 配置实例
     */
    public static void init(Context appContext, EDULogStoUpConfig eduLogStoUpConfig) {
        // Both arguments are required; either null aborts without initialising anything.
        if (appContext == null) {
            EDULog.e(TAG, "init appContext == null");
            return;
        }
        if (eduLogStoUpConfig == null) {
            EDULog.e(TAG, "init eduLogStoUpConfig == null");
            return;
        }
        // 初始化存储，上传模块
        boolean stateFlag = EDULogStorageManager.getInstance().init(appContext, EDULogStorageUploadHelper.getEduLogStorageConfig(eduLogStoUpConfig));
        // If storage init fails, the upload and offline managers are never initialised and the
        // cache is not flushed.
        if (!stateFlag) {
            EDULog.e(TAG, "init storage fail");
            return;
        }

        // The full EDULogStoUpConfig is handed over, since it is a subtype of the upload config.
        EDULogUploadManager.getInstance().init(appContext, eduLogStoUpConfig);

        JSONObject config = new JSONObject();
        try {
            config.put("apmAppId", eduLogStoUpConfig.getApmAppId());
            config.put("apmAppSecret", eduLogStoUpConfig.getApmAppSecret());
            config.put("apmPublicKey", eduLogStoUpConfig.getApmPublicKeyStr());
            config.put("uploadEventUrl", eduLogStoUpConfig.getApmUploadUrl());
            config.put("tokenUrl", eduLogStoUpConfig.getApmFileTokenUrl());

            config.put("statisticsAppId", eduLogStoUpConfig.getStatisticsAppId());
            config.put("statisticsAppSecret", eduLogStoUpConfig.getStatisticsAppSecret());
            config.put("statisticsPublicKey", eduLogStoUpConfig.getStatisticsPublicKeyStr());
            config.put("uploadStaticsEventUrl", eduLogStoUpConfig.getStatisticsUploadUrl());
            config.put("tokenUrlStatics", eduLogStoUpConfig.getStaticsFileTokenUrl());

            Map<String, Object> strategyConfig = eduLogStoUpConfig.getStrategyConfig();
            if(strategyConfig != null){
                Set<String> keySet = strategyConfig.keySet();
                for (String key:  keySet) {
                    config.put(key, strategyConfig.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //初始化离线日志管理器
        OfflineLogManager.getInstance().init(new OfflineLogConfig(
                eduLogStoUpConfig.getApmAppId(), eduLogStoUpConfig.getApmAppSecret(),
                eduLogStoUpConfig.getApmPublicKeyStr(), eduLogStoUpConfig.getStatisticsAppId(),
                eduLogStoUpConfig.getStatisticsAppSecret(), eduLogStoUpConfig.getStatisticsPublicKeyStr(),
                eduLogStoUpConfig.getApmUploadUrl(), eduLogStoUpConfig.getStatisticsUploadUrl()));

        //缓存的内容上报
        cacheReveal();
    }

    /**
     * Flushes a cache snapshot into the database. An empty snapshot reports error -1 to out
     * without inserting. On insert failure only the error is reported and the cache is left as it
     * was. On success the snapshot is dropped from the cache, dataContent is cached, success is
     * reported, and pending rows are uploaded with mode 0.
     */
    private static synchronized void onMaxCache(final List<EDULogSQLBean> currentSqlBeanList,
                                                final EDULogSQLBean dataContent,
                                                final IEDUOut<String> out) {

        EDULog.d(TAG, "onMaxCache:" + (currentSqlBeanList == null ? 0 : currentSqlBeanList.size()));
        // 数据缓存为空
        if (EDULogListUtils.isEmpty(currentSqlBeanList)) {
            EDULog.e(TAG, "directMulStorageUpload currentSqlBeanList == null");
            if (out != null) {
                out.onError(-1, "最大文件缓存数为0");
            }
            return;
        }

        EDULogStorageManager.getInstance().addMulItems(currentSqlBeanList, new IEDUSQLExecCallback<List<EDULogSQLBean>>() {
            @Override
            public void onFail() {
                if (out != null) {
                    out.onError(-1, "文件存储失败");
                }
                EDULog.i(TAG, "addItem fail");
            }

            @Override
            public void onSuccess(List<EDULogSQLBean> sqlBeans) {
                EDULog.i(TAG, "directMulStorageUpload onSuccess");
                cleanCacheAndPutData(dataContent, currentSqlBeanList);
                if (out != null) {
                    // 文件存储成功，待上传
                    out.onSuccess("文件存储成功");
                }
                // 上传待上传文件
                uploadHistoryData(false);
            }
        });
    }

    private static void putCache(EDULogSQLBean dataContent) {
        EDULogCacheManager.getInstance().putCache(dataContent);
    }

    private static void removeTargetAndPutData(List<EDULogSQLBean> currentSqlBeanList) {
        // Only removes; caching the new record happens in cleanCacheAndPutData.
        EDULogCacheManager.getInstance().removeTargetList(currentSqlBeanList);
    }

    /**
     * 立即存储立即上传，直接入库，等入库回调再去上传
     *
     * @param currentSqlBean 当前存储内容
     */
    public static void immediateStorageUpload(final EDULogSQLBean currentSqlBean, final IEDUOut<String> out) {
        EDULogStorageManager.getInstance().addItem(currentSqlBean, new IEDUSQLExecCallback<EDULogSQLBean>() {
            /**
             * 数据插入失败
             */
            @Override
            public void onFail() {
                if (out != null) {
                    out.onError(-1, "数据存储失败");
                }
                EDULog.i(TAG, "addItem fail");
            }

            /**
             * 数据插入成功
             * @param sqlBean  插入的数据内容
             */
            @Override
            public void onSuccess(EDULogSQLBean sqlBean) {
                if (out != null) {
                    // 数据存储成功，待上传
                    out.onSuccess("数据存储成功");
                }
                // Every successful single insert triggers a history query, so records reach the
                // uploader without waiting for the cache limit.
                uploadHistoryData(false);
            }
        });

    }

    /**
     * 缓存立即上传
     *
     * @param currentSqlBeanList 当前缓存
     * @param dataContent        也需要送出存储到DB的数据
     */
    private static synchronized void onMaxCache(List<EDULogSQLBean> currentSqlBeanList, EDULogSQLBean dataContent) {
        onMaxCache(currentSqlBeanList, dataContent, null);
    }

    /**
     * 不立即存储立即上传，加入缓存。缓存达到一定数量再开启立即上传任务，直接入库，等入库回调再去上传
     *
     * @param currentData 当前存储内容
     * @param out         输出回调
     */
    public static synchronized void unImmediateStorageUpload(final EDULogSQLBean currentData, final IEDUOut<String> out) {

        // 数据为空
        if (currentData == null) {
            // A null record is reported as success, not as an error, so callers do not treat it as
            // a failure.
            EDULog.e(TAG, "unDirectStorageUpload currentData == null");
            if (out != null) {
                // 无需处理此错误分支
                out.onSuccess("数据为空");
            }
            return;
        }

        // Snapshot of the cache; the same list is later inserted and then removed on success.
        final List<EDULogSQLBean> currentSqlBeanList = EDULogCacheManager.getInstance().getCacheListSync();


        // Example with maxCacheNum 30: if the cache holds 30 and the last flush was 5 s ago, it
        // flushes. If only 1.5 s have passed, the record is just cached, so the cache can grow
        // past maxCacheNum. Math.abs keeps the gap positive if the clock moved backwards.
        if (EDULogListUtils.getSize(currentSqlBeanList) >= EDULogStorageUploadHelper.getConfig().getMaxCacheNum()
                && Math.abs(System.currentTimeMillis() - sMMaxCacheLastTime) >= 2000) {
            // The stamp is set before the asynchronous insert, so the 2000 ms window applies even
            // if that insert fails.
            sMMaxCacheLastTime = System.currentTimeMillis();
            // 上传前存储当前缓存数据
            onMaxCache(currentSqlBeanList, currentData, out);
        } else {
            // Below the limit the record is only cached and reported as stored, although it is not
            // yet in the database.
            putCache(currentData);
            if (out != null) {
                out.onSuccess("数据存储成功");
            }
        }
    }

    /**
     * 不立即存储立即上传，加入缓存。缓存达到一定数量再开启立即上传任务，直接入库，等入库回调再去上传
     *
     * @param currentData 当前存储内容
     */
    public static synchronized void unImmediateStorageUpload(final EDULogSQLBean currentData) {
        unImmediateStorageUpload(currentData, null);
    }


    /**
     * 修改配置
     */
    public static void updateConfig(Context context, EDULogStoUpConfig newStoUpConfig) {
        // Both arguments are required; either null returns before any manager is touched.
        if (context == null) {
            EDULog.e(TAG, "init appContext == null");
            return;
        }
        if (newStoUpConfig == null) {
            EDULog.e(TAG, "init eduLogStoUpConfig == null");
            return;
        }
        // These are the managers' live config objects. They are changed in place and then pushed
        // back through each manager's updateConfig. lastUploadTime and strategyConfig are not
        // copied from the new config.
        EDULogUploadConfig eduLogUploadConfig = EDULogUploadManager.getInstance().getConfig();
        EDULogStorageConfig storageConfig = EDULogStorageManager.getInstance().getConfig();
        storageConfig.setMaxCacheNum(newStoUpConfig.getMaxCacheNum());
        storageConfig.setMaxTimeInterval(newStoUpConfig.getMaxTimeInterval());
        // The zero-to-default setters are not involved here, so whatever the new config holds is
        // written as is.
        storageConfig.setDbCount(newStoUpConfig.getDbCount());
        EDULogStorageManager.getInstance().updateConfig(context, storageConfig);

        eduLogUploadConfig.setApmAppId(newStoUpConfig.getApmAppId());
        eduLogUploadConfig.setApmAppSecret(newStoUpConfig.getApmAppSecret());
        eduLogUploadConfig.setApmPublicKeyStr(newStoUpConfig.getApmPublicKeyStr());
        eduLogUploadConfig.setApmUploadHost(newStoUpConfig.getApmUploadHost());

        eduLogUploadConfig.setStatisticsAppId(newStoUpConfig.getStatisticsAppId());
        eduLogUploadConfig.setStatisticsAppSecret(newStoUpConfig.getStatisticsAppSecret());
        eduLogUploadConfig.setStatisticsPublicKeyStr(newStoUpConfig.getStatisticsPublicKeyStr());
        eduLogUploadConfig.setStatisticsUploadHost(newStoUpConfig.getStatisticsUploadHost());

        eduLogUploadConfig.setDf(newStoUpConfig.getDf());
        eduLogUploadConfig.setApp(newStoUpConfig.isApp());
        eduLogUploadConfig.setCanUpload(newStoUpConfig.isCanUpload());

        eduLogUploadConfig.setProvinceId(newStoUpConfig.getProvinceId());
        eduLogUploadConfig.setCityId(newStoUpConfig.getCityId());
        eduLogUploadConfig.setDistrictId(newStoUpConfig.getDistrictId());
        eduLogUploadConfig.setSchoolId(newStoUpConfig.getSchoolId());
        eduLogUploadConfig.setClassId(newStoUpConfig.getClassId());

        EDULogUploadManager.getInstance().updateConfig(context, eduLogUploadConfig);

        //更新离线日志管理器配置
        OfflineLogManager.getInstance().updateConfig(new OfflineLogConfig(
                newStoUpConfig.getApmAppId(), newStoUpConfig.getApmAppSecret(),
                newStoUpConfig.getApmPublicKeyStr(), newStoUpConfig.getStatisticsAppId(),
                newStoUpConfig.getStatisticsAppSecret(), newStoUpConfig.getStatisticsPublicKeyStr(),
                newStoUpConfig.getApmUploadUrl(), newStoUpConfig.getStatisticsUploadUrl()));
    }

    /**
     * Selects pending rows from the database and queues them for upload. Each getConfig call
     * builds a separate snapshot. Only rows matching the low-importance level are considered, with
     * at most dbCount rows per query. Query mode is 2 when isSendOldFile is true and 0 otherwise.
     * A failed or empty selection is only logged.
     */
    public static void uploadHistoryData(boolean isSendOldFile) {
        EDULog.d(TAG, "uploadHistoryData:" + isSendOldFile);
        int dbCount = getConfig().getDbCount();
        long maxTime = getConfig().getLastUploadTime();
        long checkInterval = getConfig().getMaxTimeInterval();
        // 默认查询模式
        int mode = 0;
        // 如果从缓存环节执行的
        if (isSendOldFile) {
            mode = 2;
        }
        //查询数据库中待上传的文件
        EDULogStorageManager.getInstance().selectHistoryData(isSendOldFile,
                maxTime, checkInterval, mode,
                EDULogLevel.IMPORTANCE_LOW.value, dbCount,
                new IEDUSQLExecCallback<List<EDULogSQLBean>>() {
                    @Override
                    public void onSuccess(List<EDULogSQLBean> eduLogSQLBeans) {
                        EDULog.i(TAG, "uploadHistoryData selectHistoryData成功，不为空，寻找到可上传:" + EDULogListUtils.getSize(eduLogSQLBeans));
                        //上传之前的文件
                        EDULogUploadManager.getInstance().addUploadItems(eduLogSQLBeans);
                    }

                    @Override
                    public void onFail() {
                        EDULog.i(TAG, "uploadHistoryData selectHistoryData，为空，不上传");
                    }
                }
        );
    }

    private static synchronized void uploadHistoryDataOnTimer(){
        int dbCount = getConfig().getDbCount();
        long maxTime = getConfig().getLastUploadTime();
        // Long.MAX_VALUE replaces the configured check interval; otherwise the call matches
        // uploadHistoryData(false).
        long checkInterval = Long.MAX_VALUE;
        // 默认查询模式
        int mode = 0;

        //查询数据库中待上传的文件
        EDULogStorageManager.getInstance().selectHistoryData( false,
                maxTime, checkInterval, mode,
                EDULogLevel.IMPORTANCE_LOW.value, dbCount,
                new IEDUSQLExecCallback<List<EDULogSQLBean>>() {
                    @Override
                    public void onSuccess(List<EDULogSQLBean> eduLogSQLBeans) {
                        EDULog.i(TAG, "uploadHistoryDataOnTimer selectHistoryData成功，不为空，寻找到可上传:" + EDULogListUtils.getSize(eduLogSQLBeans));
                        //上传之前的文件
                        EDULogUploadManager.getInstance().addUploadItems(eduLogSQLBeans);
                    }

                    @Override
                    public void onFail() {
                        EDULog.i(TAG, "uploadHistoryData selectHistoryData，为空，不上传");
                    }
                }
        );
    }

    /**
     * Returns the stored value only when it is a real Boolean. A missing key, a null value or a
     * String such as "false" all give true. Example: Boolean.FALSE gives false, but "false" gives
     * true.
     */
    public static synchronized boolean validBool(String key, Map data) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }

        if (data == null) {
            return true;
        }

        if (data.containsKey(key)) {
            Object object = data.get(key);
            if (object instanceof Boolean) {
                return Boolean.parseBoolean(String.valueOf(object));
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    /**
     * Missing key, null map, null value and empty key all give "". Other values are converted with
     * String.valueOf, so 12 becomes "12".
     */
    public static synchronized String validStr(String key, Map data) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        if (data == null) {
            return "";
        }

        if (data.containsKey(key)) {
            Object obj = data.get(key);
            if (obj == null) {
                return "";
            } else {
                return String.valueOf(obj);
            }
        } else {
            return "";
        }
    }
}
