/*
 * Packs the top-level files of a log folder into a zip, copies one file to another through NIO
 * channels, and checks whether a directory can take new files. Each method logs or prints its
 * errors instead of throwing, so a caller learns that a zip or copy failed only by checking the
 * files on disk.
 */
package com.iflytek.edu.apm.base.utils;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.constant.EDULogBaseConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {

    }

    /**
     * Only the direct children of folderPath are archived, and each entry is named by its path
     * relative to the folder. Any file whose name ends with the mmap file name is left out. If the
     * folder is missing, is empty, or holds only that mmap file, no archive is written.
     */
    public static void compressFolder(String folderPath, String destPath) {
        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // 压缩写入文件的时候 如果只有mmap文件则直接返回不压缩
        if (files.length == 1 && files[0].getName().endsWith(EDULogBaseConstant.MMAP_FILE_NAME)) {
            return;
        }
        final File destFile = new File(destPath);
        // Parent directories are made first so the output stream below can open the path;
        // FileOutputStream truncates an existing file in any case.
        if (!destFile.exists()) {
            try {
                if (destFile.getParentFile() != null) {
                    EDULog.d(TAG, "mkdirs: " + destFile.getParentFile().mkdirs());
                    EDULog.d(TAG, "createNewFile: " + destFile.createNewFile());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try (FileOutputStream fos = new FileOutputStream(destPath); ZipOutputStream zos = new ZipOutputStream(fos)) {
            for (File file : files) {
                String fileName = file.getName();
                if (!TextUtils.isEmpty(fileName) && fileName.endsWith(EDULogBaseConstant.MMAP_FILE_NAME)) {
                    // mmap文件忽略
                    continue;
                }
                // Example: folder /logs and file /logs/a.log give the entry name "a.log"; the +1
                // drops the separator.
                String relativePath = file.getAbsolutePath().substring(folder.getAbsolutePath().length() + 1);
                zos.putNextEntry(new ZipEntry(relativePath));
                try (FileInputStream fis = new FileInputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = fis.read(buffer)) >= 0) {
                        zos.write(buffer, 0, length);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A write error removes the partly written archive so no truncated zip stays at
            // destPath.
            destFile.delete();
        }
    }

    /**
     * Copies all of src into dest in one channel transfer starting at position 0, after
     * FileOutputStream has truncated dest. An error is only printed, and there is no result to
     * check.
     */
    public static void copyNio(String src, String dest) {
        try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dest)) {
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();

            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the directory when it is missing, then tests it by creating and deleting a probe
     * file named detect.tmp. If that probe file already exists, createNewFile returns false and
     * the path is reported as not writable.
     */
    public static boolean isPathWritable(String checkPath) {
        File f = new File(checkPath);
        try {
            if (!f.exists()) {
                // 目录不存在则尝试创建目录
                if (!f.mkdirs()) {
                    return false;
                }
            }

            File checkFile = new File(f, "detect.tmp");
            if (checkFile.createNewFile()) {
                checkFile.delete();

                return true;
            }
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }

        return false;
    }
}
