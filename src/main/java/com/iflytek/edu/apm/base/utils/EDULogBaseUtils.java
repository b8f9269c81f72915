/*
 * Static helpers shared by the logging code: MD5 hashing of strings and files with lowercase hex
 * output, random id generation, quiet stream closing, checks for AndroidX classes and a debuggable
 * build, compression of number lists into range strings, JSON pretty printing, and a process-wide
 * Application reference. The class cannot be instantiated. init must run before getAppContext
 * returns anything but null. Most helpers catch their own failures, log them through EDULog and
 * return a fallback value instead of throwing.
 */
package com.iflytek.edu.apm.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iflytek.edu.apm.base.core.UtilCore;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class EDULogBaseUtils {

    private static final String TAG = "EDULogBaseUtils";

    /**
     * Set only by init and stays null until then.
     */
    private static Application sAppContext;

    /**
     * Blocks instantiation, including through reflection.
     */
    private EDULogBaseUtils() {
        throw new AssertionError();
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. If anything fails, the input comes back unchanged, and a null key yields an
     * empty string because the resulting exception lands in the catch.
     */
    public static String md5(String key) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };
        try {
            byte[] btInput = key.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The byte is sign-extended to int, so masking after the shift keeps only the high
                // nibble; for example byte 0xA5 gives 'a' here and '5' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // Round-tripping through bytes leaves the hex text unchanged, since every character in
            // it is ASCII.
            return new String(new String(str).getBytes(), FORMAT_UTF_8);
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
            return getString(key);
        }
    }

    /**
     * Renders bytes as unsigned hex with two characters per byte. BigInteger drops leading zeros,
     * so they are padded back: bytes {0x00, 0x0a} give "a", which is padded to "000a".
     */
    public static String bufferToHex(byte bytes[]) {
        int m = bytes.length * 2;
        BigInteger bigInteger = new BigInteger(1, bytes);
        String nibble = bigInteger.toString(16);
        StringBuffer md5 = new StringBuffer(32);
        int k = m - nibble.length();
        for (int i = 0; i < k; i++) {
            md5.append("0");
        }
        md5.append(nibble);
        return md5.toString();
    }

    /**
     * 获取文件md5值
     *
     * @param file 文件
     * @return md5串
     */
    public static String getFileMd5(File file) {
        // Reads in 16 KiB chunks so a large file is hashed without loading it all into memory.
        final int MAXIMUM_BYTES = 16384;
        FileInputStream fileStream = null;
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fileStream = new FileInputStream(file);
            int numRead;
            byte[] buffer = new byte[MAXIMUM_BYTES];
            while ((numRead = fileStream.read(buffer, 0, MAXIMUM_BYTES)) != -1) {
                digest.update(buffer, 0, numRead);
            }
            fileStream.close();
            // Nulling the stream makes the close in finally a no-op after a normal read; on
            // failure, finally still closes it.
            fileStream = null;
            buffer = null;
            byte[] messageBytes = digest.digest();
            md5 = bufferToHex(messageBytes);
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        } finally {
            close(fileStream);
        }
        // Empty string when the file cannot be opened or read.
        return md5;
    }

    /**
     * Hashes a random UUID joined with the current time, giving a 32-character hex id.
     */
    public static String getCommonId() {
        return md5("" +
                UUID.randomUUID() +
                System.currentTimeMillis());
    }

    /**
     * 关闭流
     *
     * @param closeable 需要关闭的流
     */
    public static void close(Closeable closeable) {
        // Null is ignored and close failures are only logged, so this can be called from finally
        // blocks.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                EDULog.printStackTrace(e);
            }
        }
    }

    /**
     * 是否包含androidx配置
     */
    public static boolean isUsingAndroidX(Context context) {
        try {
            // Passing false for initialize only checks that the class can be loaded, without
            // running its static initializers; both classes must be present for true.
            Class.forName("androidx.core.content.ContextCompat", false, context.getClassLoader());
            Class.forName("androidx.core.app.NotificationCompat", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断apk包是不是debug
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the debuggable flag set in the manifest.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Null elements count as 0 before the list is handed to the array version.
     */
    public static String mergeContinueNumToStr(List<Long> inData) {
        if (inData == null || inData.isEmpty()) {
            return null;
        }
        long[] result = new long[inData.size()];
        for (int i = 0; i < inData.size(); i++) {
            result[i] = inData.get(i) == null ? 0 : inData.get(i);
        }
        return mergeContinueNumToStr(result);
    }

    /**
     * @param inData 合并的数据
     */
    public static String mergeContinueNumToStr(long[] inData) {
        if (inData == null || inData.length == 0) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        // Sorts the caller's array in place. Consecutive runs then collapse to "first-last" and
        // other values are comma separated, so {5, 1, 2, 3, 7} becomes "1-3,5,7".
        Arrays.sort(inData);
        // type 0 means no run is open, 1 means a run has been written as "start-" and awaits its
        // end, and 2 marks the last element, which is appended without a separator and ends any
        // open run.
        int type = 0;
        for (int i = 0; i < inData.length; i++) {
            if (i == inData.length - 1) {
                type = 2;
            }
            if (type == 0) {
                if (inData[i + 1] == inData[i] + 1) {
                    out.append(inData[i]).append("-");
                    type = 1;
                } else {
                    out.append(inData[i]).append(",");
                }
            } else if (type == 1) {
                // Only the end of a run is written and its inner values are skipped. Duplicates
                // break runs, so {2, 2, 3} gives "2,2-3".
                if (inData[i + 1] != inData[i] + 1) {
                    out.append(inData[i]).append(",");
                    type = 0;
                }
            } else {
                out.append(inData[i]);
            }
        }
        return out.toString();
    }

    public static void init(@NotNull Context context) {
        // A null context is ignored despite the annotation, leaving any earlier value in place.
        if (context == null) {
            return;
        }
        // The application context is kept rather than the one passed in, so an Activity given here
        // is not retained.
        sAppContext = (Application) context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    private static final String FORMAT_UTF_8 = "UTF-8";

    public static String getString(String logStr) {
        return logStr == null ? "" : logStr;
    }

    /**
     * 格式化json
     */
    public static String formatJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        // Only text wrapped in matching braces or brackets is parsed; anything else is returned
        // unchanged.
        boolean canFormat = (jsonStr.startsWith("{") && jsonStr.endsWith("}"))
                || (jsonStr.startsWith("[") && jsonStr.endsWith("]"));
        if (!canFormat) {
            return jsonStr;
        }
        try {
            JsonElement jsonElement = JsonParser.parseString(jsonStr);
            // Pretty printing uses the shared Gson from UtilCore, and a parse failure falls back
            // to the original text.
            return UtilCore.getPrettyGson().toJson(jsonElement);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return jsonStr;
        }
    }
}
