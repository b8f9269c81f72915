/*
 * Keeps one app-wide, file-backed cache of log records. Records go to the helper, which serializes
 * them into a single cache file and also reads, deduplicates and rewrites that file. init must run
 * before the other calls, because the cache path is resolved lazily from the stored context.
 * Writes, reads and removals are synchronized on the one instance, and any failure while reading
 * or writing deletes the whole cache file.
 */
package com.iflytek.edu.log.cache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.log.cache.helper.EDULogCacheHelper;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class EDULogCacheManager {

    private static final String TAG = "EDULogCacheHelper";

    private static EDULogCacheManager INSTANCE = null;

    private Context mAppContext;
    private String mLogPath;

    private EDULogCacheManager() {
    }

    public static synchronized EDULogCacheManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDULogCacheManager();
        }
        return INSTANCE;
    }

    /**
     * The path is cached and regenerated only when it is unset or the file no longer exists, for
     * example right after cleanCache deleted it. So the next access gets a freshly created, empty
     * file.
     */
    private String getPath() {
        if (TextUtils.isEmpty(mLogPath) || !EDULogFileUtils.isFileExist(mLogPath)) {
            mLogPath = EDULogCacheHelper.generateCachePath(mAppContext);
            EDULog.i(TAG, "cachePath:" + mLogPath);
        }
        return mLogPath;
    }

    /**
     * Opens a new read-write handle on every call and closes it in finally. If anything throws,
     * the cache file is deleted, so every cached record is dropped rather than the error repeating
     * on later calls.
     */
    private synchronized void putCurrentData(EDULogSQLBean data) {
        RandomAccessFile rw = null;
        try {
            rw = new RandomAccessFile(getPath(), "rw");
            EDULogCacheHelper.putNewData(data, rw.getChannel());
        } catch (Throwable e) {
            EDULog.e(TAG, "获取缓存数据异常，进行清除");
            cleanCache();
            EDULog.printStackTrace(e);
        } finally {
            if (rw != null) {
                try {
                    rw.close();
                } catch (Throwable e) {
                    EDULog.printStackTrace(e);
                }
            }
        }
    }

    public synchronized void cleanCache() {
        EDULog.i(TAG, "cleanCache");
        EDULogFileUtils.deleteFile(getPath());
    }

    /**
     * The helper may rewrite the file while reading it, to drop duplicate logIds. On failure the
     * file is deleted and an empty list is returned, so callers never get null.
     */
    public synchronized List<EDULogSQLBean> getCacheListSync() {
        RandomAccessFile rw = null;
        try {
            rw = new RandomAccessFile(getPath(), "rw");
            return EDULogCacheHelper.getAfterExcludeData(rw.getChannel());
        } catch (Throwable e) {
            EDULog.e(TAG, "获取缓存数据异常，进行清除");
            cleanCache();
            EDULog.printStackTrace(e);
        } finally {
            if (rw != null) {
                try {
                    rw.close();
                } catch (Throwable e) {
                    EDULog.printStackTrace(e);
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * A null context is ignored. Only the application context is stored, so the long-lived
     * singleton does not hold on to a shorter-lived context.
     */
    public void init(Context appContext) {
        if (appContext == null) {
            return;
        }
        mAppContext = appContext.getApplicationContext();
    }

    public synchronized void putCache(EDULogSQLBean data) {
        if (data == null) {
            EDULog.e(TAG, "putCache data == null");
            return;
        }
        EDULog.i(TAG, "putCache,isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()));
        putCurrentData(data);
    }


    /**
     * Removal works by rebuilding the file: read all records, drop those equal to any entry of
     * data, delete the file, then append the survivors one at a time. A null or empty data list
     * simply rewrites the same records.
     */
    public synchronized void removeTargetList(List<EDULogSQLBean> data) {
        EDULog.i(TAG, "removeTargetList");
        List<EDULogSQLBean> sqlBeanList = getCacheListSync();
        if (data != null && !data.isEmpty()) {
            sqlBeanList.removeAll(data);
        }
        // The file must be deleted before re-appending. Otherwise each survivor would be found
        // already present by logId and skipped, and the removed records would stay in the file.
        cleanCache();
        for (EDULogSQLBean sqlBean : sqlBeanList) {
            putCurrentData(sqlBean);
        }
    }
}
