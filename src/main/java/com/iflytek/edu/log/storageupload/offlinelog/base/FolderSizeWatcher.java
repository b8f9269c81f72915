/*
 * Keeps an offline log folder under a size cap. check measures the whole tree recursively. Above
 * 500MB it deletes the oldest top-level files until at least 100MB is freed, then measures again.
 */
package com.iflytek.edu.log.storageupload.offlinelog.base;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderSizeWatcher {
    private static final String TAG = "FolderSizeWatcher";
    private static final long MAX_FOLDER_SIZE = 500 * 1024 * 1024; // 500MB
    private static final long TARGET_FREE_SPACE = 100 * 1024 * 1024; // 100MB

    // 计算目录大小（递归）
    private static long calculateFolderSize(File dir) throws Exception {
        // Counts regular files at every depth. An empty or unlistable directory contributes 0.
        File[] files = dir.listFiles();
        long total = 0;
        if (files == null || files.length == 0) return total;
        for (File f : files) {
            if (f.isFile()) {
                total += f.length();
            } else if (f.isDirectory()) {
                total += calculateFolderSize(f);
            }
        }
        return total;
    }

    // 执行空间检测与清理
    public static void check(String path) throws Exception {
        if (TextUtils.isEmpty(path) || !EDULogFileUtils.isFileExist(path)) {
            EDULog.d(TAG, "check | filePath invalid");
            return;
        }
        File dir = new File(path);
        long totalSize = calculateFolderSize(dir);
        EDULog.d(TAG, "check | totalSize:" + totalSize + "Byte,MAX:" + MAX_FOLDER_SIZE + "Byte");

        if (totalSize <= MAX_FOLDER_SIZE) {
            return;
        }

        // 超过500MB，删除最旧文件直到释放100MB
        List<File> files = new ArrayList<>();
        // Only files directly in the folder are candidates. Subdirectories still count toward the
        // total but are never deleted here.
        final File[] listFiles = dir.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return;
        }
        for (File f : listFiles) {
            if (!f.isDirectory()) {
                files.add(f);
            }
        }

        // 按最后修改时间升序排序
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });

        long freedSpace = 0;
        // The target is checked before each deletion, so the last file can overshoot. With a 520MB
        // folder whose oldest files are 60MB and 50MB, both are deleted (freed 110MB) and the loop
        // then stops. A failed delete adds nothing to freedSpace.
        for (File f : files) {
            if (freedSpace >= TARGET_FREE_SPACE) break;
            long fileSize = f.length();
            if (f.delete()) {
                freedSpace += fileSize;
                EDULog.d(TAG, "check | Deleted file: " + f.getName() + ", freed: " + freedSpace / (1024 * 1024) + "MB");
            }
        }

        // 删除后再检查一次总大小; 未释放任何空间时不再重复检查
        if (freedSpace > 0) {
            // Re-measures after cleanup. In the example the folder is now 410MB, which is under
            // the cap, so the next call returns. If nothing could be deleted, the recursion stops
            // here.
            check(path);
        }

    }

    public static void main(String[] args) {
    }
}
