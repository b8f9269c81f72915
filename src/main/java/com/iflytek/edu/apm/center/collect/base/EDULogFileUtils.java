/*
 * Static file-system helpers that the collector uses to create, write, append to, read, measure
 * and delete files and directories. Several methods catch failures and report them through
 * EDULogC.printStackTrace, returning false, null or a partial result instead of throwing.
 * file2byte prints its errors to standard error instead. getFileSize and the File overload of
 * deleteFile recurse into directories and log progress through EDULogC.i, which reaches the
 * listener only when logging is enabled.
 */
package com.iflytek.edu.apm.center.collect.base;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class EDULogFileUtils {
    /**
     * Creates the directory and file if needed, then overwrites the file with buf, since
     * FileOutputStream opens without append. The File is returned even when writing fails; it is
     * null only if the failure happens before the File object is built. The return inside the
     * catch block still runs finally, so both streams are closed on every path.
     */
    public static File byte2File(byte[] buf, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;

        File result;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(filePath + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);
            result = file;
        } catch (Exception e) {
            EDULogC.printStackTrace(e);
            result = file;
            return result;
        } finally {
            // Closing the buffered stream flushes buf and also closes fos, so the second close on
            // fos has no further effect.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    EDULogC.printStackTrace(e);
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    EDULogC.printStackTrace(e);
                }
            }

        }

        return result;
    }

    /**
     * Returns true only when the file did not exist and was created now; an existing file, or a
     * missing directory that cannot be made, yields false.
     */
    public static boolean createFile(String fileDir, String fileName) {
        boolean ret = true;
        // The existence check comes first because createFolder returns false for a directory that
        // already exists.
        if (!isFileExist(fileDir) && !createFolder(fileDir)) {
            ret = false;
        } else {
            File file = new File(fileDir + File.separator + fileName);
            if (file.exists()) {
                ret = false;
            } else {
                try {
                    ret = file.createNewFile();
                } catch (Throwable e) {
                    EDULogC.printStackTrace(e);
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * File.mkdirs also creates missing parents, but it returns false when the directory already
     * exists, so false does not always mean failure.
     */
    public static boolean createFolder(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        } else {
            File dir = new File(dirPath);
            return dir.mkdirs();
        }
    }

    /**
     * An empty path or a missing file counts as deleted; File.delete removes only files and empty
     * directories, so use the File overload for trees.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        } else {
            boolean ret = true;
            File file = new File(filePath);
            if (file.exists()) {
                ret = file.delete();
            }

            return ret;
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte blocks. The nested try blocks close both
     * streams on every path and attach close errors to the first error as suppressed exceptions. A
     * missing file or an IOException returns null; other throwables are rethrown to the caller.
     */
    public static byte[] file2byte(File tradeFile) {
        byte[] buffer = null;

        try {
            FileInputStream fis = new FileInputStream(tradeFile);

            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                try {
                    byte[] b = new byte[1024];

                    int n;
                    while((n = fis.read(b)) != -1) {
                        bos.write(b, 0, n);
                    }

                    buffer = bos.toByteArray();
                } catch (Throwable readError) {
                    try {
                        bos.close();
                    } catch (Throwable closeError) {
                        readError.addSuppressed(closeError);
                    }

                    throw readError;
                }

                bos.close();
            } catch (Throwable streamError) {
                try {
                    fis.close();
                } catch (Throwable closeError) {
                    streamError.addSuppressed(closeError);
                }

                throw streamError;
            }

            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz" and ".hidden" gives "hidden",
     * while "noext" or a trailing dot as in "name." gives an empty string.
     */
    public static String getExtension(String fileName) {
        String extension = "";
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf(46);
            if (dot > -1 && dot < fileName.length() - 1) {
                extension = fileName.substring(dot + 1);
            }
        }

        return extension;
    }

    /**
     * Returns the size in megabytes, summed recursively for directories; two files of 524288 bytes
     * give 0.5 + 0.5 = 1.0. A missing path, or an empty or unlistable directory, gives 0.0.
     */
    public static double getFileSize(File file) {
        double size = 0.0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children == null || children.length == 0) {
                    return size;
                }

                for (File value : children) {
                    size += getFileSize(value);
                }
            } else {
                // Size in megabytes
                size = (double) file.length() / 1048576.0;
                EDULogC.i("file", "size " + size + " file " + file.lastModified());
            }
        }

        return size;
    }

    /**
     * Picks the direct child, file or subdirectory, with the smallest lastModified time, and ties
     * keep the first one listed. A null argument, a regular file, an empty directory or a path
     * that cannot be listed returns null.
     */
    public static File getOldestFile(File dir) {
        File lastFile = null;
        if (dir != null && !dir.isFile()) {
            File[] listFiles = dir.listFiles();
            if (listFiles == null) {
                return null;
            }

            for (File tmp : listFiles) {
                if (lastFile == null || lastFile.lastModified() > tmp.lastModified()) {
                    lastFile = tmp;
                }
            }
        }

        return lastFile;
    }

    public static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists();
        }
    }

    /**
     * Appends data to the end of the file by mapping a read-write region that starts at the
     * current file size and is as long as the encoded bytes; mapping past the end extends the
     * file. The string is encoded with the platform default charset, and any failure, such as null
     * data, is only reported.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
    public static void mapData2File(String data, String filePath) {
        FileChannel out = null;
        RandomAccessFile rf = null;

        try {
            rf = new RandomAccessFile(filePath, "rw");
            out = rf.getChannel();
            byte[] temp = data.getBytes();
            MappedByteBuffer buf = out.map(FileChannel.MapMode.READ_WRITE, out.size(), (long) temp.length);
            buf.put(temp);
            ((Buffer) buf).flip();
            unmap(buf);
        } catch (Throwable e) {
            EDULogC.printStackTrace(e);
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    EDULogC.printStackTrace(e);
                }
            }

        }

    }

    public static byte[] readBytes(File file) {
        long fileSize = file.length();
        // A file of Integer.MAX_VALUE bytes or more cannot fit in a Java array, so null is
        // returned for it.
        if (fileSize >= 2147483647L) {
            return null;
        } else {
            byte[] binaryData = new byte[(int)fileSize];
            return binaryData;
        }
    }

    public static synchronized void unmap(MappedByteBuffer mMappedByteBuffer) {
        // Intentionally a no-op.
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. A null or missing
     * file counts as deleted. The result reflects only the top-level delete, so a child that could
     * not be removed leaves its parent non-empty and that delete returns false.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return true;
        } else {
            EDULogC.i("file", "deleteFile " + file.getPath());
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    EDULogC.i("file", "deleteFile isDirectory " + files.length);

                    for (File value : files) {
                        deleteFile(value);
                    }
                }
            }

            boolean ret = true;
            if (file.exists()) {
                try {
                    ret = file.delete();
                } catch (Exception e) {
                    EDULogC.printStackTrace(e);
                    ret = false;
                }
            }

            return ret;
        }
    }
}
