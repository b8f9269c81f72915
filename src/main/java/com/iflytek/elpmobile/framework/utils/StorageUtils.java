package com.iflytek.elpmobile.framework.utils;

import android.os.Environment;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;

/**
 * The app's storage folders on external storage: the root under AppInfo.getAppPath() (temporary
 * share pictures go there) and the folder pictures the user saves go to. Paths end with a
 * separator.
 */
public class StorageUtils {

    private static final String IMAGE_DIR = "image";
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    /**
     * Creates the root and the picture folder when they are absent.
     */
    public static void init() {
        mkdirs(getRootPath());
        mkdirs(getImageSaveDir());
    }

    public static void initStorage() {
        init();
    }

    public static void prepare() {
        init();
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    /**
     * True when external storage has less than MIN_FREE_BYTES free.
     */
    public static boolean isSpaceInsufficient() {
        return Environment.getExternalStorageDirectory().getUsableSpace() < MIN_FREE_BYTES;
    }

    public static String getRootPath() {
        return AppInfo.getAppPath() + File.separator;
    }

    public static String getImageSaveDir() {
        return getRootPath() + IMAGE_DIR + File.separator;
    }

    public static String getStoragePath() {
        String path = getImageSaveDir();
        mkdirs(path);
        return path;
    }

    private static void mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
