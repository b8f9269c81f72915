/*
 * Provides one process-wide gateway to the encrypted log database. init loads the SQLCipher native
 * libraries, sets up the cache manager, obtains the DAO, hands the config to EDULogStorageHelper
 * and queues a purge of status-2 rows. Most data methods are synchronized and check the DAO. They
 * then queue the DAO call on the thread supplied by EDULogDBThreadHelper and post the outcome
 * through MainThreadPoster, so callers get onSuccess or onFail later rather than a return value.
 * Calls made before a successful init fail at once on the caller's thread, and
 * addItemWithoutThread writes on the caller's thread instead of queuing.
 */
package com.iflytek.edu.log.storage;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogListUtils;
import com.iflytek.edu.log.cache.EDULogCacheManager;
import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogManager;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.callback.IEDUBaseSQLExecCallback;
import com.iflytek.edu.log.storage.callback.IEDUSQLExecCallback;
import com.iflytek.edu.log.storage.config.EDULogStorageConfig;
import com.iflytek.edu.log.storage.dao.imp.EDULogSQLImpDao;
import com.iflytek.edu.log.storage.dao.inter.IEDULogSQLDao;
import com.iflytek.edu.log.storage.helper.EDULogDBThreadHelper;
import com.iflytek.edu.log.storage.helper.EDULogStorageHelper;
import com.iflytek.edu.log.upload.EDULogUploadManager;

import i.f.c.a.MainThreadPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 日志存储管理类，管理存储的基础操作
 */
public class EDULogStorageManager {
    private static final String TAG = "EDULogStorageManager";

    /**
     * Set only by init. While it is null, the methods that use it call onFail directly or return
     * early without touching the database.
     */
    private IEDULogSQLDao mIEDULogSQL;

    private final Map<String, Boolean> statusMap = new HashMap<>();
    private long lastUpdateTime = 0;

    /**
     * 清理表中的垃圾数据，即状态为2的数据
     */
    private synchronized void deleteAllSpamData() {
        if (mIEDULogSQL == null) {
            return;//无效数据库
        }
        // The query and delete run later on the database thread, so this method's lock is released
        // before the purge actually happens.
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            // A null table list is logged as failure. An empty list, or tables that hold no
            // status-2 rows, are logged as success because nothing needed deleting.
            List<String> tableNames = mIEDULogSQL.selectAllTableNames();
            if (tableNames != null) {
                // Rows from every table are gathered first so that one deleteMulLogs call removes
                // them together. For example, three tables holding 2, 0 and 5 status-2 rows lead
                // to a single call with 7 beans.
                List<EDULogSQLBean> allList = new ArrayList<>();
                for (String name : tableNames) {
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    List<EDULogSQLBean> list = mIEDULogSQL.selectLogByStatus(name, 2);
                    if (EDULogListUtils.isEmpty(list)) {
                        continue;
                    }
                    allList.addAll(list);
                }
                if (!EDULogListUtils.isEmpty(allList)) {
                    if (mIEDULogSQL.deleteMulLogs(allList)) {
                        EDULog.i(TAG, "deleteAllSpamData success");
                    } else {
                        EDULog.i(TAG, "deleteAllSpamData fail");
                    }
                } else {
                    EDULog.i(TAG, "deleteAllSpamData success");
                }
            } else {
                EDULog.i(TAG, "deleteAllSpamData fail");
            }
        });
    }

    /**
     * 单例设计模式的准备操作
     */
    private static EDULogStorageManager INSTANCE = null;

    private EDULogStorageManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized EDULogStorageManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDULogStorageManager();
        }
        return INSTANCE;
    }


    /**
     * 数据库加密初始化
     */
    private boolean initDb(Context context) {
        try {
            // loadLibs loads the SQLCipher native libraries. Any Throwable, including native link
            // errors, is caught so init can return false instead of crashing.
            SQLiteDatabase.loadLibs(context);
            EDULog.i(TAG, "数据库加密成功");
            return true;
        } catch (Throwable throwable) {
            EDULog.e(TAG, "数据库加密失败：" + throwable);
            return false;
        }
    }

    /**
     * addItem 数据库增加数据,这里只允许传必要数据,其他参数初始化默认值 结果通过callback通知
     * content——log内容
     * level——log等级（不能小于0）
     * type——log类别
     * package——调用该方法的包名
     * logSource——log来源
     *
     * @param content  内容
     * @param level    等级
     * @param type     类别
     * @param pkg      包名
     * @param logSource 日志来源
     * @param callback 回调
     */
    public synchronized void addItem(String content, int level, String type, String pkg, String logSource,
                                     IEDUSQLExecCallback<EDULogSQLBean> callback) {
        // Arguments are checked before anything is queued. Invalid input or a missing DAO calls
        // onFail synchronously on the caller's thread, not posted. logSource is not checked and
        // may be null.
        if (content == null || level < 0 || TextUtils.isEmpty(type) || TextUtils.isEmpty(pkg)
                || callback == null || mIEDULogSQL == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            // Fields the caller cannot supply get defaults: the time is now, the id comes from
            // getCommonId, and content type and status are 0. Because of status 0, freshly added
            // rows are not picked up by deleteAllSpamData, which removes only status 2.
            EDULogSQLBean bean = new EDULogSQLBean();
            bean.setLogContent(content);
            bean.setLogLevel(level);
            bean.setLogType(type);
            bean.setPackageName(pkg);
            bean.setTime(System.currentTimeMillis());
            bean.setLogId(EDULogBaseUtils.getCommonId());
            bean.setLogContentType(0);
            bean.setLogStatus(0);
            bean.setLogSource(logSource);
            boolean res = mIEDULogSQL.addItem(bean);
            if (res) {
                // The posted lambda delivers the same bean object that was passed to the DAO
                // insert.
                MainThreadPoster.getInstance().post(() -> callback.onSuccess(bean));
            } else {
                MainThreadPoster.getInstance().post(callback::onFail);
            }
        });
    }

    /**
     * 在当前线程中直接写入数据库，结果回调在主线程
     */
    public synchronized void addItemWithoutThread(EDULogSQLBean sqlBean, IEDUSQLExecCallback<EDULogSQLBean> callback) {
        // Same checks as addItem: a missing bean, callback or DAO gives an immediate onFail when a
        // callback exists.
        if (sqlBean == null || callback == null || mIEDULogSQL == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        // The insert runs on, and blocks, the calling thread while this method holds the lock.
        // Only the callback is posted to the main thread.
        boolean res = mIEDULogSQL.addItem(sqlBean);
        if (res) {
            MainThreadPoster.getInstance().post(() -> callback.onSuccess(sqlBean));
        } else {
            MainThreadPoster.getInstance().post(callback::onFail);
        }
    }

    /**
     * addMulItems 数据库增加数据List
     *
     * @param callback 创建数据结果回调
     * @param list    sqlBeanList
     */
    public synchronized void addMulItems(List<EDULogSQLBean> list, IEDUSQLExecCallback<List<EDULogSQLBean>> callback) {
        // Here the callback is not null-checked, so it must be non-null: it is invoked directly
        // when the DAO is missing.
        if (mIEDULogSQL == null) {
            callback.onFail();
            return;
        }
        // Exceeding maxCacheNum only logs a warning and the whole list is still inserted. With a
        // max of 100 and 150 beans, the warning is logged and all 150 go to addMulItems.
        if (EDULogListUtils.getSize(list) > EDULogStorageManager.getInstance().getConfig().getMaxCacheNum()) {
            EDULog.w(TAG, String.format(Locale.CHINA, "本次数据数量超过阈值：maxSize=%d, curSize=%d", getConfig().getMaxCacheNum(), EDULogListUtils.getSize(list)));
        }
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            // Success depends on the DAO's single boolean for the whole list, so there is no
            // per-row result.
            boolean res = mIEDULogSQL.addMulItems(list);
            if (res) {
                MainThreadPoster.getInstance().post(() -> callback.onSuccess(list));
            } else {
                MainThreadPoster.getInstance().post(callback::onFail);
            }
        });
    }

    /**
     * checkDataCountInDb 检查数据库中的数量
     */
    public synchronized void checkDataCountInDb() {
        // Does not check the DAO. It delegates entirely to OfflineLogManager.queryAndStoreAsFile.
        OfflineLogManager.getInstance().queryAndStoreAsFile();
    }

    /**
     * deleteMulLogs 删除多条数据库数据
     *
     * @param list     sqlBeanList
     * @param callback 删除数据结果回调
     */
    public synchronized void deleteMulLogs(List<EDULogSQLBean> list, IEDUBaseSQLExecCallback callback) {
        if (mIEDULogSQL == null) {
            callback.onFail();
            return;
        }

        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            // One boolean covers the whole list, so a failure does not say which rows were
            // affected.
            boolean res = mIEDULogSQL.deleteMulLogs(list);
            if (res) {
                MainThreadPoster.getInstance().post(callback::onSuccess);
            } else {
                MainThreadPoster.getInstance().post(callback::onFail);
            }
        });
    }

    /**
     * deleteLogById 删除数据库数据
     *
     * @param logId    logId
     * @param tableName 表名
     * @param callback 删除数据结果回调
     */
    public synchronized void deleteLogById(String logId, String tableName, IEDUBaseSQLExecCallback callback) {
        if (mIEDULogSQL == null) {
            callback.onFail();
            return;
        }
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            // The table name is passed through unchecked. The DAO decides what an empty or unknown
            // table means.
            boolean res = mIEDULogSQL.deleteLogById(logId, tableName);
            if (res) {
                MainThreadPoster.getInstance().post(callback::onSuccess);
            } else {
                MainThreadPoster.getInstance().post(callback::onFail);
            }
        });
    }

    /**
     * 批量更新日志状态
     *
     * @param sqlBeanList 需要更新的数据列表
     * @param logStatus   待更新成的状态值
     * @param callback    更新结果回调
     */
    public synchronized void updateMulLogsStatus(List<EDULogSQLBean> sqlBeanList, int logStatus, IEDUBaseSQLExecCallback callback) {
        if (mIEDULogSQL == null) {
            callback.onFail();
            return;
        }
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            // Every bean in the list is set to the same status value.
            boolean res = mIEDULogSQL.updateMulLogsStatus(sqlBeanList,logStatus);
            if (res) {
                MainThreadPoster.getInstance().post(callback::onSuccess);
            } else {
                MainThreadPoster.getInstance().post(callback::onFail);
            }
        });
    }

    /**
     * selectLogById 根据id查询
     *
     * @param logId    查询的logId
     * @param tableName 表名
     * @param callback 查询结果回调
     */
    public synchronized void selectLogById(String logId, String tableName, IEDUSQLExecCallback<EDULogSQLBean> callback) {
        if (mIEDULogSQL == null) {
            callback.onFail();
            return;
        }

        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            EDULogSQLBean bean = mIEDULogSQL.selectLogById(logId, tableName);
            // A returned bean without a logId is treated the same as null, so onSuccess only ever
            // receives a bean that has an id.
            if (bean == null || TextUtils.isEmpty(bean.getLogId())) {
                MainThreadPoster.getInstance().post(callback::onFail);
            } else {
                MainThreadPoster.getInstance().post(() -> callback.onSuccess(bean));
            }
        });
    }

    /**
     * 更新Item状态
     *
     * @param updateId   待更新的日志logId
     * @param tableName   表名
     * @param updateStatus 待更新成的枚举值
     * @param callback   更新结果回调
     */
    public synchronized void updateLogStatusById(String updateId, String tableName, int updateStatus, IEDUBaseSQLExecCallback callback) {
        if (mIEDULogSQL == null) {
            callback.onFail();
            return;
        }

        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            // The argument order differs from this method's: the DAO takes id, status, table,
            // while this method takes id, table, status.
            boolean res = mIEDULogSQL.updateItemStatus(updateId, updateStatus, tableName);
            if (res) {
                MainThreadPoster.getInstance().post(callback::onSuccess);
            } else {
                MainThreadPoster.getInstance().post(callback::onFail);
            }
        });
    }


    private String parseIdxStr(List<Long> list) {
        return "非调试状态，不转化idxId";
    }

    /**
     * 初始化数据库加密、缓存、数据库访问和存储配置，并清理垃圾数据
     */
    public synchronized boolean init(Context context, EDULogStorageConfig config) {
        // A null context or config aborts before anything is initialised, leaving the DAO null.
        if (context == null) {
            EDULog.e(TAG, "init context == null");
            return false;
        }
        if (config == null) {
            EDULog.e(TAG, "init config == null");
            return false;
        }
        // Order matters below. The native libraries must load before the DAO opens the encrypted
        // database, and the DAO must be set before deleteAllSpamData, which returns at once while
        // it is null.
        boolean res = initDb(context);
        // If native loading fails, nothing else is set up and the DAO stays null, so every later
        // data call fails.
        if (!res) return false;
        EDULogCacheManager.getInstance().init(context);
        // Calling init again replaces the DAO with whatever getInstance returns and queues another
        // purge.
        mIEDULogSQL = EDULogSQLImpDao.getInstance(context);
        EDULogStorageHelper.getInstance().init(context, config);
        deleteAllSpamData();
        return true;
    }

    @Deprecated
    public void openDB(boolean flag) {
        if (mIEDULogSQL == null) {
            return;
        }
        // Not synchronized. The flag goes straight to the DAO.
        mIEDULogSQL.setDBStatus(flag);
    }

    public synchronized EDULogStorageConfig getConfig() {
        // The config lives in EDULogStorageHelper, which receives it in init and updateConfig.
        // What this returns before init depends on that helper.
        return EDULogStorageHelper.getInstance().getConfig();
    }

    /**
     * 更新Item等级
     *
     * @param updateId    待更新的日志logId
     * @param tableName    表名
     * @param updateLevel  待更新成的枚举值
     * @param callback    更新结果回调
     */
    public synchronized void updateLogLevelById(String updateId, String tableName, int updateLevel, IEDUBaseSQLExecCallback callback) {
        if (mIEDULogSQL == null) {
            callback.onFail();
            return;
        }
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            // As with status, the DAO takes id, level, table, in a different order from this
            // method's parameters.
            boolean res = mIEDULogSQL.updateItemLevel(updateId, updateLevel, tableName);
            if (res) {
                MainThreadPoster.getInstance().post(callback::onSuccess);
            } else {
                MainThreadPoster.getInstance().post(callback::onFail);
            }
        });
    }


    /**
     * addItem 数据库增加数据
     *
     * @param sqlBean  EDULogSQLBean
     * @param callback 创建数据结果回调
     */
    public synchronized void addItem(EDULogSQLBean sqlBean, IEDUSQLExecCallback<EDULogSQLBean> callback) {
        if (sqlBean == null || callback == null || mIEDULogSQL == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        // Unlike the field-based addItem, the caller builds the bean, so no time, id or status
        // defaults are filled in here.
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            EDULog.i(TAG, "addItem");
            boolean res = mIEDULogSQL.addItem(sqlBean);
            if (res) {
                MainThreadPoster.getInstance().post(() -> callback.onSuccess(sqlBean));
            } else {
                MainThreadPoster.getInstance().post(callback::onFail);
            }
        });
    }

    /**
     * 更新配置
     */
    public synchronized void updateConfig(Context context, EDULogStorageConfig newStorageConfig) {
        if (newStorageConfig == null) {
            EDULog.e(TAG, "updateConfig newStorageConfig == null");
            return;
        }
        // Only the config is required. The context is passed through without a null check.
        EDULogStorageHelper.getInstance().updateConfig(context, newStorageConfig);
    }

    /**
     * 多表查询待上传的历史数据；上传条件不满足时改为检查数据库中的数据
     */
    public synchronized void selectHistoryData(boolean isNewSession, long lastTime, long limitTime, int preferredLevel, int outLimitLevel, int bestNum, IEDUSQLExecCallback<List<EDULogSQLBean>> callback) {
        if (mIEDULogSQL == null) {
            // This onFail is immediate and runs on the caller's thread.
            callback.onFail();
        } else {
            // When uploading is not allowed, the callback is not invoked at all in this branch.
            // Instead the work is handed to checkDataCountInDb and the offline path.
            if (!EDULogUploadManager.getInstance().checkCanUpload()) {
                EDULog.i(TAG, "上传条件不满足，禁用多表查询历史数据");
                EDULogStorageManager.getInstance().checkDataCountInDb();
            } else {
                EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
                    // The parameters go unchanged to the DAO, which decides how session, time
                    // windows, levels and bestNum select rows.
                    List<EDULogSQLBean> list = mIEDULogSQL.selectNeedUploadLogs(isNewSession, lastTime, limitTime, preferredLevel, outLimitLevel, bestNum);
                    // A null or empty result is reported as onFail, so callers cannot tell
                    // "nothing to upload" apart from a failed query.
                    if (EDULogListUtils.isEmpty(list)) {
                        MainThreadPoster.getInstance().post(callback::onFail);
                    } else {
                        MainThreadPoster.getInstance().post(() -> callback.onSuccess(list));
                    }
                });
            }
        }

    }

    /**
     * Not synchronized, and it runs on the calling thread. It logs labels around two queries by
     * type, and the query results are not used here.
     */
    public void testDataCount() {
        if (mIEDULogSQL == null) {
            return;
        }
        EDULog.i(TAG,"data in LOG_SOURCE_STAS");
        mIEDULogSQL.queryAllDataByType("EDULOGSTAS");
        EDULog.i(TAG,"data in LOG_SOURCE_APM");
        mIEDULogSQL.queryAllDataByType("EDULOGAPM");

        // The cache list is read synchronously on the caller's thread, and only its size is
        // logged.
        EDULog.i(TAG,"data in cache file "+ EDULogListUtils.getSize(EDULogCacheManager.getInstance().getCacheListSync()));
    }

}
