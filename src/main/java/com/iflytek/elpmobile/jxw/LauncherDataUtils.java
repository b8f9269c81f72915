/*
 * Reads launcher data from a content provider. Each query asks for the whole base table and reads
 * only its first row. isRegistered reports whether the registration column equals 1, and
 * querySerialNumber returns the serial-number column. An exception or a missing row leaves the
 * default in place, false or null, and closeQuietly closes the cursor on every path.
 */
package com.iflytek.elpmobile.jxw;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;

/**
 * 与launcher交互工具类
 */
public class LauncherDataUtils {
    public static final String TAG = "LauncherDataUtils";
    private static final String AUTHORITY = "com.jxw.launcher.provider.DataProvider";
    private static final String SCHEME = "content";
    private static final int BASE_MATCH_CODE = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    
    /**
     * Built when the class loads, from the content scheme, the provider authority and the path
     * "base".
     */
    public static final Uri BASE_URI = buildUri("base");

    /**
     * An IOException on close is printed and swallowed, so a failed close does not replace the
     * caller's result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
                String message = "close: " + "err=" + e.getMessage();
            }
        }
    }

    /**
     * 构造CONTENT_URI
     */
    private static Uri buildUri(String tableName) {
        return new Uri.Builder().authority(AUTHORITY).path(tableName).scheme(SCHEME).build();
    }

    static {
        URI_MATCHER.addURI(AUTHORITY, "base", 2);
    }

    /**
     * 获取当前的注册状态
     */
    public static Boolean isRegistered(Context context) {
        Boolean isRegistered = false;
        Cursor cursor = null;
        try {
            // No projection, selection or sort order is passed, so the provider decides the
            // columns and the row order; only the first row is read.
            cursor = context.getContentResolver().query(BASE_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only a stored 1 counts as registered. Any other value, no row, or an exception
                // gives false, so the boxed result is never null.
                isRegistered = cursor.getInt(cursor.getColumnIndex("isRegist")) == 1;
            }
        } catch (Exception e) {
            String message = "queryAppIsbn: " + "err=" + e.getMessage();
        } finally {
            closeQuietly(cursor);
        }
        String message = "queryIsRegist: " + "isRegist=" + isRegistered;
        return isRegistered;
    }

    /**
     * 获取设备序列号
     * @param context
     * @return 序列号
     */
    public static String querySerialNumber(Context context) {
        String serialNumber = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BASE_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Returns whatever the column holds, which may be null; no row or an exception
                // also gives null.
                serialNumber = cursor.getString(cursor.getColumnIndex("serial_number"));
            }
        } catch (Exception e) {
            String message = "querySerialNumber: " + "err=" + e.getMessage();
        } finally {
            closeQuietly(cursor);
        }
        String message = "querySerialNumber: " + "serialNumber=" + serialNumber;
        return serialNumber;
    }

}
