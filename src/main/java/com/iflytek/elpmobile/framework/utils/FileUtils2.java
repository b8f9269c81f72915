/*
 * Wraps java.io file work behind plain results: the four existence aliases all defer to
 * isFileExists, deleteDir and getFolderSize walk directories depth first, and the read and copy
 * methods share one private byte loop and close what they open through closeQuietly in finally
 * blocks. copyFile opens the source and hands it to copyStream, which closes only its own output,
 * so whoever opened an input stream must close it. The two writing methods create missing parent
 * directories before opening the target.
 */
package com.iflytek.elpmobile.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * File helpers. None throws: failures give false, null or 0.
 */
public class FileUtils2 {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExist(String path) {
        return isFileExists(path);
    }

    public static boolean isFileExist(File file) {
        return isFileExists(file);
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    /**
     * A file that exists, is a plain file and is not empty.
     */
    public static boolean isAvailable(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes the directory with everything under it.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // listFiles returns null for a plain file or an unreadable directory, and then only the
        // final delete runs, so a plain file passed here is deleted as well.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Child results are not checked; if any child survives, the directory is not
                    // empty, dir.delete() fails and the method returns false.
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        // A plain file counts as its own length, which is where the recursion stops.
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Sizes add up across all levels; a folder holding a 100-byte file and a subfolder
                // with a 50-byte file gives 150. Directory entries themselves add nothing.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Replaces the file's content with the text (UTF-8), making the parent directories first.
     */
    public static boolean writeFile(String path, String content) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if it fails, opening the stream throws and the method
        // returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            // Passing false truncates an existing file instead of appending to it.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8);
            // Null content leaves an empty file.
            writer.write(content == null ? "" : content);
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * The file's text in the given charset, or null when it cannot be read.
     */
    public static StringBuffer readFile(String path, String charsetName) {
        if (!isFileExists(path)) {
            return null;
        }
        Reader reader = null;
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also ends in null.
            reader = new InputStreamReader(new FileInputStream(path), charsetName);
            StringBuffer buffer = new StringBuffer();
            char[] chars = new char[4096];
            int n;
            while ((n = reader.read(chars)) != -1) {
                // Only the n chars actually read are appended, because the last read may fill just
                // part of the buffer.
                buffer.append(chars, 0, n);
            }
            return buffer;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    public static String readText(String path) {
        StringBuffer buffer = readFile(path, "UTF-8");
        return buffer == null ? null : buffer.toString();
    }

    public static byte[] readBytes(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean copyFile(String fromPath, String toPath) {
        if (!isFileExists(fromPath)) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(fromPath);
            // The input opened here is closed in finally, because copyStream leaves its input
            // open.
            return copyStream(in, toPath);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes the stream to the file, making the parent directories first. The stream stays open.
     */
    public static boolean copyStream(InputStream in, String toPath) {
        if (in == null || toPath == null) {
            return false;
        }
        File file = new File(toPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // The target is overwritten, not appended to.
            out = new FileOutputStream(file);
            copy(in, out);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Reads until -1 and writes exactly n bytes each round; neither stream is flushed or closed
     * here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Null is skipped and a failing close is swallowed, so cleanup in finally blocks cannot hide
     * the method's own result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
