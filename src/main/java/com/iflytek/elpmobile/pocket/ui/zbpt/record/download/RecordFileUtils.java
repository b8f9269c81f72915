/*
 * Builds per-user storage paths and file names for recorded lesson files. getUserDir joins the
 * zbpt path and the user id with no separator added. A file name is "record-", a hex digest of the
 * URL, "-", then the URL's file name, so one URL always maps to one name. existingFilePath returns
 * an empty string when the file is absent.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.record.download;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.HashUtils;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.io.File;

public class RecordFileUtils {

    public static String getUserDir() {
        return AppEngine.getInstance().getZbptPath() + UserManager.getInstance().getUserId();
    }

    public static String buildRecordFileName(String recordUrl) {
        return String.format("record-%s-%s", HashUtils.toHexString(HashUtils.digest(recordUrl)), CommonUtils.getFileNameFromUrl(recordUrl));
    }

    public static String ensureDir(String name) {
        File file = new File(getUserDir(), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String existingFilePath(String path, String name) {
        File file = new File(path, name);
        if (FileUtils2.isFileExist(file)) {
            return file.getAbsolutePath();
        }
        return "";
    }
}
