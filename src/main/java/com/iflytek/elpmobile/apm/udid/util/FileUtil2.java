package com.iflytek.elpmobile.apm.udid.util;

import java.io.File;
import java.io.IOException;

/**
 * File checks of the udid store.
 */
public final class FileUtil2 {

    private FileUtil2() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Creates the file and its parent folders when missing; true when the file exists afterwards.
     */
    public static boolean createOrExistsFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean canRead(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead();
    }
}
