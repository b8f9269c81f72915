/*
 * Holds one process-wide manager that sends JSON log records to an EDULogMMapCacheHelper2, backed
 * by a file under the app cache directory, or under external storage when the internal file cannot
 * be created. init resolves and maps that file, and addLogItemToCache appends records, remapping
 * first if the file has been deleted. getFistBatchData, needDeleteBatch and deleteFirstBatch pass
 * through to the helper, so a caller reads a batch, handles it, then deletes it. parseBundle packs
 * a batch into a Bundle string.
 */
package com.iflytek.edu.log.agent.cache;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.apm.base.utils.EDULogPermissionUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class EDULogMMapCacheManager {
    private static final String TAG = "EDULogMMapCacheManager";
    private static final String PATH_CACHE = "/log/storage";
    private static final String HDLOG_HELPER_NAME_2 = "edu_log_hdcache_helper2.log";

    private final boolean isPlan1 = false;
    /**
     * Only stored and returned for callers; volatile so a value set on one thread is seen by
     * others.
     */
    private volatile boolean mIsUploading = false;
    /**
     * Path resolved by init; addLogItemToCache checks that it still exists before writing.
     */
    private String mPath;
    private Context mAppContext;

    private final IEDULogMMapCacheHelper logMMapCacheHelper;
    private static EDULogMMapCacheManager INSTANCE = null;

    private EDULogMMapCacheManager() {
        logMMapCacheHelper = new EDULogMMapCacheHelper2();
    }

    /**
     * Synchronized so concurrent first calls create a single instance and so a single helper.
     */
    public static synchronized EDULogMMapCacheManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDULogMMapCacheManager();
        }
        return INSTANCE;
    }

    /**
     * Wraps the records as {"code":1001,"data":[...]} under the key EDU_BUNDLE_LOG_SET; a null or
     * empty array gives an empty Bundle, and a failure while building leaves the key unset.
     */
    public static Bundle parseBundle(JSONArray jsonArray) {
        Bundle bundle = new Bundle();

        if (jsonArray == null || jsonArray.length() == 0) {
            return bundle;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("code", 1001);
            JSONArray jsonArray1 = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonArray1.put(jsonArray.get(i));
            }

            data.put("data", jsonArray1);
            bundle.putString("EDU_BUNDLE_LOG_SET", data.toString());
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }

        return bundle;
    }

    public void addLogItemToCache(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            EDULog.d(TAG, "invalid logContent");
            return;
        }

        // If the mapped file was removed after init, a path is resolved again, which recreates the
        // file, and the helper is remapped onto it before the write.
        if (mAppContext != null && !TextUtils.isEmpty(mPath) && !EDULogFileUtils.isFileExist(mPath)) {
            logMMapCacheHelper.init(generateCachePath(mAppContext));
        }

        logMMapCacheHelper.addLogItemToCache(jsonObject.toString());
    }

    public synchronized void deleteFirstBatch() {
        logMMapCacheHelper.deleteFirstBatch();
    }

    /**
     * Tries the internal cache file, creating it if missing, then, with both storage permissions
     * granted, the same name under external storage and the package name. The last candidate is
     * returned even when no file could be created, and a null context gives an empty string.
     */
    public synchronized String generateCachePath(Context context) {
        if (context == null) {
            return "";
        }
        String path = context.getCacheDir() + PATH_CACHE + File.separator + HDLOG_HELPER_NAME_2;

        // 内部存储
        if (EDULogFileUtils.isFileExist(path)) {
            EDULog.i(TAG, "内部沙盒目录，已存在，直接返回");
            return path;
        }

        EDULogFileUtils.createFile(context.getCacheDir() + PATH_CACHE, HDLOG_HELPER_NAME_2);
        if (EDULogFileUtils.isFileExist(path)) {
            EDULog.i(TAG, "内部沙盒目录，创建成功，直接返回");
            return path;
        }

        // 外部存储
        if (EDULogPermissionUtil.checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            path = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator + PATH_CACHE + File.separator + HDLOG_HELPER_NAME_2;

            if (EDULogFileUtils.isFileExist(path)) {
                EDULog.i(TAG, "外部存储目录，已存在，直接返回");
                return path;
            }

            String defaultPath = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator + PATH_CACHE;

            EDULogFileUtils.createFile(defaultPath, HDLOG_HELPER_NAME_2);
            if (EDULogFileUtils.isFileExist(path)) {
                EDULog.i(TAG, "外部存储目录，创建成功，直接返回");
                return path;
            }

        }

        return path;
    }

    /**
     * 需要Try catch 处理异常
     */
    public synchronized JSONArray getFistBatchData() {
        // Also records the batch size in the helper, so a later deleteFirstBatch removes exactly
        // these records.
        return logMMapCacheHelper.readBatchData();
    }

    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        mPath = generateCachePath(context);
        logMMapCacheHelper.init(generateCachePath(context));
        // Mapping happens before mAppContext is set, so the re-creation check in addLogItemToCache
        // stays off until init has finished or setAppContext was called.
        this.mAppContext = context.getApplicationContext();
    }


    public boolean isUploading() {
        return mIsUploading;
    }

    public synchronized boolean needDeleteBatch() {
        return logMMapCacheHelper.needDeleteBatch();
    }

    public void setAppContext(Context appContext) {
        this.mAppContext = appContext;
    }

    public void setUploading(boolean uploading) {
        mIsUploading = uploading;
    }

    public Context getAppContext() {
        return mAppContext;
    }
}
