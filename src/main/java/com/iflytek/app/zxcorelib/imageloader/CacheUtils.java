/*
 * Provides static helpers for the image cache: a check that external storage is mounted writable,
 * a file extension lookup, a recursive size in bytes and a readable size string.
 */
package com.iflytek.app.zxcorelib.imageloader;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 图片缓存相关的文件工具
 */
public class CacheUtils {

    /**
     * 外部存储是否可读写
     */
    public static boolean isStorageAvailable() {
        // Only MEDIA_MOUNTED counts; a read-only mount or removed storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 文件扩展名，带点，如 ".jpg"；没有扩展名时返回 ""
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // The dot must come after the last separator: "/a.b/c" has dot 2 and slash 4, so it gives
        // "", while "/a/c.jpg" has dot 4 and slash 2, so it gives ".jpg". With no dot, -1 is not
        // greater than slash, so the result is "".
        int slash = path.lastIndexOf(File.separatorChar);
        return dot > slash ? path.substring(dot) : "";
    }

    /**
     * 目录（含子目录）下所有文件的字节数
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or when the folder cannot be read; such a folder
        // then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数的显示文本，如 "512B"、"1.50KB"、"2.00MB"、"1.00GB"
     */
    public static String formatSize(long size) {
        // Each step divides by 1024: 1536 gives 1.5 KB, shown as "1.50KB".
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            // Locale.US keeps the decimal point a dot, whatever the device locale.
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        // 1024 MB or more is always shown in GB, since there is no larger unit.
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
