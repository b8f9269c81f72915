/*
 * Finds a writable cache subdirectory and uses it to set up and start the Logcat logging library.
 * init asks getDiskCacheDir for an "AI-Service" folder and sets it as the log save path only if
 * that folder exists. It then fixes the log levels, a seven-day cleanup and which fields each file
 * line shows, and calls initialize last with the built settings.
 */
package com.iflytek.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.logging.Builder;
import com.iflytek.logging.Logcat;

import java.io.File;

/**
 * log管理类
 */

public class LogcatUtil {

    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = null;
        try {
            // Either condition takes the external branch, but getExternalCacheDir can still return
            // null, so internal cache is the fallback there too.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                File externalFile = context.getExternalCacheDir();
                if (externalFile == null) {
                    cachePath = context.getCacheDir().getPath();
                } else {
                    cachePath = externalFile.getPath();
                }
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(cachePath)) {
            return null;
        }
        File mCacheDir = new File(cachePath + java.io.File.separator
                + uniqueName);
        // mkdir creates only the last folder level and its result is ignored, so callers must
        // check exists themselves.
        if (!mCacheDir.exists() && !mCacheDir.isDirectory()) {
            mCacheDir.mkdir();
        }
        return mCacheDir;
    }

    public static void init(Context context) {
        Builder builder = Logcat.newBuilder();
        File cacheDir = getDiskCacheDir(context, "AI-Service");

        // With a null or uncreated folder, no save path is given to the builder.
        if (cacheDir != null && cacheDir.exists()) {
            builder.logSavePath(cacheDir);
        }
        builder.logCatLogLevel(28);
        builder.fileLogLevel(4);
        builder.deleteUnusedLogEntriesAfterDays(7);
        builder.autoSaveLogToFile(true);
        builder.showStackTraceInfo(true);
        builder.showFileTimeInfo(true);
        builder.showFilePidInfo(true);
        builder.showFileLogLevel(true);
        builder.showFileLogTag(true);
        builder.showFileStackTraceInfo(true);
        // Must come after all builder calls, since only the built settings are passed in.
        Logcat.initialize(context, builder.build());
    }
}
