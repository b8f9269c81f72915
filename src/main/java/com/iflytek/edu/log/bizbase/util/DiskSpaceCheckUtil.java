/*
 * Deletes the oldest files in a caller-given directory, one at a time, while the device's free
 * disk space stays under a megabyte threshold. deleteOldestFileIfNeed relies on the two-argument
 * check, which adds a directory-exists test to the free-space test, and after each successful
 * delete it calls itself to measure again.
 */
package com.iflytek.edu.log.bizbase.util;

import android.content.Context;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.log.deviceinfo.EDULogStorageIdentifierUtils;

import java.io.File;

/**
 * 磁盘空间检查相关的方法工具类
 */
public class DiskSpaceCheckUtil {

    private static final String TAG = "EDULogCrashUtil";
    /**
     * Threshold in megabytes, compared against free bytes divided by 1024*1024. It is public and
     * non-final, so any caller can change it at run time and every later check uses the new value.
     */
    public static int DISK_FREE_SPACE = 200;//最小剩余磁盘空间

    /**
     * returns true when the free disk space (in MB) is below DISK_FREE_SPACE
     *
     * @param context
     * @return
     */
    public static boolean checkFreeSpaceEnough(Context context) {
        // A null context gives false, which makes deleteOldestFileIfNeed do nothing.
        if (context == null) {
            return false;
        }
        // Integer division truncates: 209,715,199 free bytes gives 199 MB, which is below the
        // default 200 and returns true.
        if (EDULogStorageIdentifierUtils.getFreeDiskSpace(context) / (1024 * 1024) < DISK_FREE_SPACE) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkFreeSpaceEnough(Context context, String areaDir) {
        return checkFreeSpaceEnough(context) && EDULogFileUtils.isFileExist(areaDir) && new File(areaDir).isDirectory();
    }

    /**
     * 检查磁盘空间，通用方法
     *
     * @param context
     * @param areaDir 目录，用户自定义
     */
    public static void deleteOldestFileIfNeed(Context context, String areaDir) {
        if (checkFreeSpaceEnough(context, areaDir)) {
            EDULog.e(TAG, "free disk space is not enough");
            File file = EDULogFileUtils.getOldestFile(new File(areaDir));
            if (file == null) {
                EDULog.d(TAG, "deleteOldestFileIfNeed | file is null");
                return;
            }
            if (!EDULogFileUtils.deleteFile(file)) {
                EDULog.e(TAG, "deleteOldestFileIfNeed | delete file failed");
                return;
            }
            // Repeats until space is back above the threshold, the directory yields no oldest
            // file, or a delete fails; each round removes at most one file.
            deleteOldestFileIfNeed(context, areaDir);
        }
    }

}
