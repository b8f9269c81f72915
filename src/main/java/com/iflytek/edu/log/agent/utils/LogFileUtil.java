/*
 * Works out a per-process log storage directory and tries to make sure it exists. It tries the
 * app's internal cache directory first. If that fails and both external storage permissions are
 * granted, it tries a folder named after the package on external storage. Non-main processes get a
 * process-specific child name, so they do not share one directory.
 */
package com.iflytek.edu.log.agent.utils;

import android.content.Context;
import android.os.Environment;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.apm.base.utils.EDULogPermissionUtil;
import com.iflytek.edu.apm.base.utils.EDUProcessUtil;

import java.io.File;

public class LogFileUtil {

    private final static String TAG = LogFileUtil.class.getSimpleName();

    /**
     * 公共方法，保证内部目录和外部目录都存在而已。
     */
    public static final String generateCachePath(final Context appContext, String childDirPath) {
        // A null context gives an empty string, before any process lookup or path building.
        if (null == appContext) {
            return "";
        } else {
            /**
             * 主进程的storage目录直接使用传入名称，其他进程用区分进程名称的名字。
             */
            if (!EDUProcessUtil.isMainProcess(appContext)) {
                childDirPath = EDUProcessUtil.appendCurrentProcessNameToPre(appContext, childDirPath);
            }
        }

        // Example for the main process with childDirPath "crash": the internal path is
        // <cacheDir>/log/storage/crash.
        String absPath = "";
        final String cachePath = appContext.getCacheDir() + "/log/storage";
        final String cacheFilePath = cachePath + File.separator + childDirPath;

        /* 1，检查内部沙盒目录是否存在，存在则直接返回，不存在则创建。 */
        absPath = cacheFilePath;
        if (EDULogFileUtils.isFileExist(absPath)) {
            EDULog.i(TAG, "内部沙盒目录，已存在，直接返回");
            return absPath;
        } else {
            // createFile gets the base and the child separately; success is judged only by the
            // existence re-check below.
            EDULogFileUtils.createFile(appContext.getCacheDir() + "/log/storage", childDirPath);
            if (EDULogFileUtils.isFileExist(absPath)) {
                EDULog.i(TAG, "内部沙盒目录，创建成功，直接返回");
                return absPath;
            }
        }

        /* 2，检查是否有有权限，外部存储目录是否存在，存在则直接返回，不存在则创建。 */
        if (EDULogPermissionUtil.checkPermissions(appContext, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            absPath = Environment.getExternalStorageDirectory() + File.separator + appContext.getPackageName() + "/log/storage" + File.separator + childDirPath;
            if (EDULogFileUtils.isFileExist(absPath)) {
                EDULog.i(TAG, "外部存储目录，已存在，直接返回");
                return absPath;
            } else {
                EDULogFileUtils.createFile(Environment.getExternalStorageDirectory() + File.separator + appContext.getPackageName() + "/log/storage", childDirPath);
                if (EDULogFileUtils.isFileExist(absPath)) {
                    EDULog.i(TAG, "外部存储目录，创建成功，直接返回");
                }
            }
        }

        // Reached when the internal path could not be confirmed. Without the permissions this
        // returns the internal path; with them it returns the external path whether or not its
        // re-check passed.
        return absPath;
    }
}
