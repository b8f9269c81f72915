/*
 * Resolves absolute paths for the app's internal files directory, its external files directory and
 * the external storage root. It returns an empty string when external storage is not mounted or a
 * directory is null.
 */
package com.iflytek.elpmobile.apm.udid.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static String getExternalFilesPath() {
        if (isExternalStorageUnavailable()) {
            return "";
        }
        return fileToPath(AppContext.getApplication().getExternalFilesDir(null));
    }

    private static String fileToPath(File file) {
        if (file == null) {
            return "";
        }
        return file.getAbsolutePath();
    }

    public static String getExternalStoragePath() {
        if (isExternalStorageUnavailable()) {
            return "";
        }
        return fileToPath(Environment.getExternalStorageDirectory());
    }

    /**
     * No mount check, because internal storage is used directly.
     */
    public static String getFilesPath() {
        return fileToPath(AppContext.getApplication().getFilesDir());
    }

    private static boolean isExternalStorageUnavailable() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
