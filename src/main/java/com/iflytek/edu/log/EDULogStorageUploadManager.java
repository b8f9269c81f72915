/*
 * Receives log entries as JSON objects and stores them on the database writer pool. High-priority
 * entries are written straight to the database and an upload is triggered; others go to an
 * in-memory cache. init fetches and initialises the cache, database, upload and offline-log
 * singletons, then starts a timer whose every tick runs uploadHistoryLogs. setConfig feeds
 * ConfigManager first and then restarts the timer with the new interval. unInit stops the timer,
 * clears the global extension map and resets ConfigManager. The add methods check isStarted before
 * doing anything, and the batch method alone merges the global extension fields into each entry.
 */
package com.iflytek.edu.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.EDUBaseUploader;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.IEDUStorage;
import com.iflytek.edu.apm.base.IEDUStorageUploadManager;
import com.iflytek.edu.apm.base.listener.EDULogTimerListener;
import com.iflytek.edu.apm.base.thread.RunWithReject;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogTimerClient;
import com.iflytek.edu.log.storage.EDULogDbManager;
import com.iflytek.edu.log.storage.IDbManager;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.cache.EDULogCacheManager;
import com.iflytek.edu.log.storage.cache.ICacheManager;
import com.iflytek.edu.log.storage.helper.EDULogDBThreadHelper;
import com.iflytek.edu.log.storageupload.offlinelog.IOfflineLogManager;
import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogConfig;
import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogManager;
import com.iflytek.edu.log.upload.EDULogUploadManager;
import com.iflytek.edu.log.upload.IUploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDULogStorageUploadManager extends EDUBaseUploader implements IEDUStorage, IEDUStorageUploadManager, IEDUConfigurableComponent {

    private static final String TAG = "EDULogStorageUploadManager";

    /**
     * These three and mOfflineLogManager stay null until init assigns the shared singletons.
     */
    private ICacheManager mCacheManager;
    private IDbManager mDbManager;
    private IUploadManager mUploadManager;

    private ConfigManager mConfigManager;
    private EDULogTimerClient mTimerClient;//定时器
    /**
     * Written by setGlobalExtendLogInfo(Bundle) and unInit, which replace the whole map, and read
     * on the database thread. Volatile makes each replacement visible to that thread.
     */
    private volatile Map<String,String> mExtMapForAllApp;// 记录当前全局扩展字段
    private IOfflineLogManager mOfflineLogManager;

    public EDULogStorageUploadManager() {
        // The field always starts as null, so this branch runs every time the constructor runs.
        if (mConfigManager==null) {
            mConfigManager= ConfigManager.getInstance();
            EDULog.d(TAG, "EDULogStorageUploadManager mConfigManager= " + mConfigManager);
        }
        mTimerClient=new EDULogTimerClient();
        mExtMapForAllApp=new HashMap<>();
    }

    //将日志数据封装成EDULogSQLBean对象
    public static EDULogSQLBean getCurrentBean(String logContent, int logLevel, String logType, String pkgName, String logSource) {
        EDULogSQLBean currentBean = new EDULogSQLBean();
        currentBean.setLogContent(logContent);
        currentBean.setLogLevel(logLevel);
        currentBean.setLogType(logType);
        currentBean.setPackageName(pkgName);
        currentBean.setTime(System.currentTimeMillis());
        currentBean.setLogId(EDULogBaseUtils.getCommonId());
        currentBean.setLogContentType(0);
        currentBean.setLogStatus(0);
        currentBean.setLogSource(logSource);
        return currentBean;
    }

    @NotNull
    private String setGlobalExtendLogInfo(String logContent) throws JSONException {
        // The map reference is taken once, so a replacement arriving mid-call cannot mix two maps.
        Map<String, String> map = this.mExtMapForAllApp;
        JSONObject jsonBean = new JSONObject(logContent);
        String extraInfo = jsonBean.optString("gExtData", "");
        // With no gExtData, or an empty one, the content is returned unchanged and no global
        // fields are added.
        if (TextUtils.isEmpty(extraInfo)) {
            return logContent;
        }
        Map<String,String> curExtra = (Map<String, String>) EDUJsonUtil.jsonStringToObject(extraInfo, Map.class);
        curExtra.putAll(map);
        jsonBean.put("gExtData", EDUJsonUtil.toJsonString(curExtra));
        return jsonBean.toString();
    }

    /**
     * 开启定时任务
     */
    private void startTimerHandler() {
        if (mTimerClient ==null){
            mTimerClient=new EDULogTimerClient();
        }
        EDULog.i(TAG, "startTimerHandler 定时器启动，执行间隔：" + mConfigManager.getStorageConfig().getMaxTimeInterval() / 1000 + " s");
        // The interval comes from the storage config in milliseconds, which is why the log lines
        // divide it by 1000.
        mTimerClient.startTimer(EDULogBaseUtils.getAppContext(), mConfigManager.getStorageConfig().getMaxTimeInterval(), new EDULogTimerListener() {

            @Override
            public void onTimerCheck() {

            }

            @Override
            public void onTimeInterval() {
                EDULog.i(TAG, "定时器到期，执行缓存写数据库并上报，间隔：" + mConfigManager.getStorageConfig().getMaxTimeInterval() / 1000 + " s");
                // uploadHistoryLogs queues its work on the database pool, so the timer thread only
                // posts the task.
                uploadHistoryLogs();
            }
        });
    }

    /**
     * 关闭定时任务
     */
    private void stopTimerHandler() {
        EDULog.d(TAG, "关闭定时上报定时器");
        if (mTimerClient !=null){
            mTimerClient.stopTimer();
        }
    }

    /**
     * Does nothing when the client is null. Otherwise the timer restarts with the new interval.
     */
    private void updateTimerInterval(long interval){
        if (mTimerClient ==null){
            return;
        }
        mTimerClient.restartTimer(interval);
    }

    /**
     * 在写数据库线程池中直接落盘，并同步等待结果（最多3秒）
     */
    @Override
    public void addHighLevelItemWithoutThread(@NotNull String logType, @NotNull JSONObject jsonObject) {
        if (!isStarted()) {
            EDULog.d(TAG, "addLogItem | not init yet");
            return;
        }
        try {
            FutureTask<Boolean> completeFutureTask = new FutureTask<>(() -> {
                boolean isSuccess = true;
                String pkgName = jsonObject.optString("PKG_NAME", "");
                String logSource = jsonObject.optString("LOG_SOURCE", "");
                String logContent = jsonObject.optString("LOG_CONTENT", "");
                // A missing LOG_LEVEL defaults to 2, the same default used by the other add
                // methods.
                int logLevel = jsonObject.optInt("LOG_LEVEL", 2);
                //数据合法性校验
                if (TextUtils.isEmpty(logContent) || TextUtils.isEmpty(logType)
                        || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(logSource)) {
                    isSuccess = false;
                } else {
                    EDULogSQLBean saveBean = getCurrentBean(logContent, logLevel, logType, pkgName, logSource);
                    mDbManager.addItem(saveBean);
                }
                return isSuccess;
            });
            EDULogDBThreadHelper.getInstance().getCusThreadRun(completeFutureTask);
            completeFutureTask.get(3L, TimeUnit.SECONDS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 1.添加到写数据库线程池
     * 2.如果是高优先级的日志就直接进行落盘并上报
     * 3.如果是低优先级的日志加入到缓存
     */
    @Override
    public void addLogItem(@NotNull String logType, @NotNull JSONObject jsonObject) {
        if (!isStarted()) {
            EDULog.d(TAG, "addLogItem | not init yet");
            return;
        }
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            String pkgName = jsonObject.optString("PKG_NAME", "");
            String logSource = jsonObject.optString("LOG_SOURCE", "");
            String logContent = jsonObject.optString("LOG_CONTENT", "");
            int logLevel = jsonObject.optInt("LOG_LEVEL", 2);
            String tempLogType = jsonObject.optString("LOG_TYPE", "");
            if (TextUtils.isEmpty(logContent) || TextUtils.isEmpty(logType)
                    || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(logSource)) {
                return;
            }
            EDULogSQLBean saveBean = getCurrentBean(logContent, logLevel, logType, pkgName, logSource);
            // High-priority entries skip the cache so they reach the database and upload at once.
            // Others wait in the cache.
            if (saveBean.isHighPriority()) {
                mDbManager.addItem(saveBean);
                mUploadManager.triggerUpload();
            } else {
                mCacheManager.putCache(saveBean);
            }
        });
    }

    /**
     * 批量添加日志，结果通过回调返回
     */
    @Override
    public void addLogItemsForResult(@NotNull JSONArray jsonArray,@NotNull IEDUOut<String> callback) {
        if (!isStarted()) {
            EDULog.d(TAG, "addLogItem | not init yet");
            return;
        }
        EDULogDBThreadHelper.getInstance().getCusThreadRun(new RunWithReject() {
            @Override
            public void run() {
                //批量数据封装成List<EDULogSQLBean>准备存库
                List<EDULogSQLBean> eduLogList = new ArrayList<>();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        //数据里面取值
                        String pkgName = jsonObject.optString("PKG_NAME", "");
                        String logSource = jsonObject.optString("LOG_SOURCE", "");
                        String logContent = jsonObject.optString("LOG_CONTENT", "");
                        int logLevel = jsonObject.optInt("LOG_LEVEL", 2);
                        String logType = jsonObject.optString("LOG_TYPE", "");

                        if (TextUtils.isEmpty(logContent) || TextUtils.isEmpty(logType)
                                || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(logSource)) {
                            callback.onError(-1, "数据校验不合法");
                            return;
                        }
                        EDULog.e(TAG, "addLogItemsForResult | map:" + mExtMapForAllApp);
                        // The merge runs only when some global field is set, which saves a JSON
                        // parse per entry otherwise.
                        if (!mExtMapForAllApp.isEmpty()) {
                            logContent = setGlobalExtendLogInfo(logContent);
                        }
                        EDULogSQLBean saveBean = getCurrentBean(logContent, logLevel, logType, pkgName, logSource);
                        eduLogList.add(saveBean);
                    }
                    // An empty array is reported as a success without touching storage.
                    if (eduLogList.isEmpty()) {
                        callback.onSuccess("store data success, list is empty ");
                        return;
                    }
                    //List中兼容List和对象的两种处理（大于1条走批量插入，反之走单条插入）
                    if (eduLogList.size() == 1) {
                        // A single entry follows the same priority rule as addLogItem.
                        EDULogSQLBean saveBean = eduLogList.get(0);
                        if (saveBean.isHighPriority()) {
                            mDbManager.addItem(saveBean);
                            mUploadManager.triggerUpload();
                        } else {
                            mCacheManager.putCache(saveBean);
                        }
                    } else {
                        // Multiple items bypass the cache and go straight to the database whatever
                        // their priority, and an upload is always triggered. A false insert result
                        // is reported through onError.
                        boolean result = EDULogDbManager.getInstance().addMulItems(eduLogList);
                        mUploadManager.triggerUpload();
                        EDULog.d(TAG, "addItemsToDB | result " + result);
                        if (!result) {
                            callback.onError(-1, "数据库写入失败");
                            return;
                        }
                    }
                    callback.onSuccess("store data success ");
                } catch (Throwable e) {
                    // Any failure, such as an array element that is not an object or an exception
                    // from storage, is reported with this one message.
                    callback.onError(-1, "JSON解析错误");
                }

            }

            @Override
            public void reject() {
                EDULog.d(TAG, "addLogItemsForResult | reject taskId:" + EDULogStorageUploadManager.this.hashCode());
                callback.onError(-1, "线程池满");
            }
        });

    }

    /**
     * 各管理类的初始化
     */
    @Override
    public void init(@NotNull Context appContext) {
        EDULog.d(TAG, "init");
        mCacheManager=EDULogCacheManager.getInstance();
        mDbManager=EDULogDbManager.getInstance();
        mUploadManager=EDULogUploadManager.getInstance();
        mOfflineLogManager=OfflineLogManager.getInstance();

        mCacheManager.init(appContext);
        mDbManager.init(appContext);
        mUploadManager.init(appContext);
        mOfflineLogManager.init(new OfflineLogConfig());
        //初始化之后，启动定时器
        startTimerHandler();
    }

    @Override
    public void setConfig(@NotNull Map<String, Object> configMap) {
        //更新参数配置
        ConfigManager.getInstance().updateConfig(configMap);
        super.setConfig(configMap);
        EDULog.d(TAG, "setConfig：configMap= " + configMap);
        //按新配置更新定时器间隔
        updateTimerInterval(mConfigManager.getStorageConfig().getMaxTimeInterval());
    }
    @Override
    public void setLogBoolProp(String key, boolean value) {
        EDULog.i(TAG, "setLogBoolProp key " + key + "  " + value);
    }
    @Override
    public void unInit() {
        // unInit stops the timer, clears the global fields and restores default config. It leaves
        // the managers assigned.
        super.unInit();
        stopTimerHandler();
        mExtMapForAllApp = new HashMap<>();
        ConfigManager.getInstance().reset();
    }

    @Override
    public void uploadHistoryLogs() {
        // Runs on the same database pool as the add methods. It checks the file size, triggers the
        // normal upload, then stores offline logs as a file before their upload is triggered.
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            mDbManager.checkDbFileSize();
            mUploadManager.triggerUpload();
            mOfflineLogManager.queryAndStoreAsFile();
            mOfflineLogManager.triggerUpload();
        });
    }

    @Override
    public void setGlobalExtendLogInfo(@Nullable Bundle extMap) {
        EDULog.d(TAG, "setGlobalExtendLogInfo");
        Map<String,String> newMap = new HashMap<>();
        if (extMap!=null && !extMap.isEmpty()) {
            for(String key : extMap.keySet()) {
                newMap.put(key, extMap.getString(key));
            }
        }
        this.mExtMapForAllApp = newMap;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
