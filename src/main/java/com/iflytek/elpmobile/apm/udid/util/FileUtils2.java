/*
 * Reads whole files into bytes or text, and writes text to files after creating any missing parent
 * directories and the file itself. Public methods report failure as null, an empty string or false
 * and print the stack trace instead of throwing. Path-based helpers turn a blank path into a null
 * File, which the read and write paths treat as a missing file.
 */
package com.iflytek.elpmobile.apm.udid.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtils2 {
    /**
     * Each readStream call allocates a 512 KiB (524288-byte) buffer.
     */
    private static int BUFFER_SIZE = 512 * 1024;

    private static File toFile(String path) {
        if (isBlank(path)) {
            return null;
        }
        return new File(path);
    }

    /**
     * Returns null when the file is missing or unreadable. A blank charset decodes with the
     * platform default, and an unsupported charset name returns an empty string.
     */
    public static String readText(File file, String charset) {
        byte[] bytes = readBytes(file);
        if (bytes == null) {
            return null;
        }
        if (isBlank(charset)) {
            return new String(bytes);
        }
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean ensureDirectory(File dir) {
        // An existing path passes only if it is a directory; otherwise mkdirs creates it along
        // with any missing parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * ensureFile runs first so the directories and file exist; append false truncates. The
     * buffered text reaches the file when close runs in the finally block. An exception there is
     * only printed and does not change the returned value.
     */
    public static boolean writeText(File file, String text, boolean append) {
        if (file == null || text == null || !ensureFile(file)) {
            return false;
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file, append));
            writer.write(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean writeTextToPath(String path, String content) {
        return writeText(toFile(path), content, false);
    }

    /**
     * Takes ownership of the stream: it is closed in every case, including after a read error that
     * returns null.
     */
    private static byte[] readStream(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[BUFFER_SIZE];
            int length = 0;
            while ((length = in.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, length);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        } else {
            // A bare file name has no parent, so getParentFile returns null and the file is not
            // created.
            if (!ensureDirectory(file.getParentFile())) {
                return false;
            }
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Null, empty and all-whitespace strings count as blank.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String readTextFile(String path) {
        return readText(toFile(path), null);
    }

    private static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static byte[] readBytes(File file) {
        if (!exists(file)) {
            return null;
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
