/*
 * File helpers for the app's own files. They find the private files directory, get a file's name,
 * and delete one regular file. They can also trim a directory toward a file count by deleting its
 * oldest file, and copy one file to a path whose folders are made first.
 */
package com.iflytek.xrtcsdk.basic.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class IXFileUtils {

    /** The app's private files directory, without a trailing separator. */
    public static String getFilesPath(Context context) {
        // External app storage can be unavailable (null), so the internal files directory is used
        // instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** The last path segment; empty for an empty path. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // For example, a/b/c.wav gives c.wav.
        return new File(path).getName();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A directory or a missing path returns false without deleting anything.
        return file.isFile() && file.delete();
    }

    /** Sorts the files oldest first, by last modification. */
    public static void orderByDate(File[] files) {
        // Sorts in place; the sort is stable, so files with equal times keep their listing order.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
    }

    /**
     * When dir holds more than maxCount files, deletes the oldest one.
     */
    public static void deleteFirstFileFromDir(String dir, int maxCount) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        // Only regular files count toward the limit; subdirectories are ignored.
        File[] files = new File(dir).listFiles(File::isFile);
        if (files == null || files.length <= maxCount) {
            return;
        }
        orderByDate(files);
        // Each call removes one file: with 7 files and maxCount 5, 6 remain.
        files[0].delete();
    }

    public static void copy(String from, String to) throws IOException {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Both streams are closed even when a read or write throws; an existing target is
        // overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
