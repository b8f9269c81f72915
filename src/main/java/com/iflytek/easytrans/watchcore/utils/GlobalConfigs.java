/*
 * Reads and writes string-valued settings through a content provider, with one URI per key. Typed
 * getters turn the default into text, fetch it with getString, and parse the result. A parse
 * failure or a missing value gives back the default. Typed putters turn the value into text and
 * pass it to putString, which always stores under the "_client_"-prefixed key. Values written here
 * are therefore only read back when isClient is true, and the short getter overloads pass false.
 */
package com.iflytek.easytrans.watchcore.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class GlobalConfigs {
    private static final String CLIENT_KEY_PREFIX = "_client_";
    /**
     * The key is appended directly to this path without encoding, so characters like '/' or '?' in
     * a key change the URI's structure.
     */
    private static final String CONTENT_URI = "content://com.iflytek.launcher.config/query_single/";

    /**
     * These short overloads read the unprefixed key, the same as passing isClient false.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue, false);
    }

    public static double getDouble(Context context, String key, double defaultValue) {
        return getDouble(context, key, defaultValue, false);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getFloat(context, key, defaultValue, false);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue, false);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getLong(context, key, defaultValue, false);
    }

    /**
     * Returns the first column of the first row the provider gives for the key. A null context, an
     * empty key, no row or an empty value all yield defaultValue.
     */
    public static String getString(Context context, String key, String defaultValue, boolean isClient) {
        if (context == null) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (isClient) {
            key = "_client_" + key;
        }
        Uri uri = Uri.parse(CONTENT_URI + key);
        String value = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // moveToFirst returning false on an empty cursor leaves value null, which later
            // selects the default.
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        } catch (Exception e) {
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // The cursor is null when the provider is missing or the query threw before assignment.
        // Either way there is nothing to close.
        if (cursor == null) {
            return !TextUtils.isEmpty(value) ? value : defaultValue;
        }
        // A cursor that threw after it was obtained still reaches this close.
        cursor.close();
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Builds the same URI getString would query, without touching a resolver. It returns null for
     * an empty key.
     */
    public static Uri getUri(String key, boolean isClient) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (isClient) {
            key = "_client_" + key;
        }
        Uri uri = Uri.parse(CONTENT_URI + key);
        return uri;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putString(context, key, String.valueOf(value));
    }

    public static void putDouble(Context context, String key, double value) {
        putString(context, key, String.valueOf(value));
    }

    public static void putFloat(Context context, String key, float value) {
        putString(context, key, String.valueOf(value));
    }

    public static void putInt(Context context, String key, int value) {
        putString(context, key, String.valueOf(value));
    }

    public static void putLong(Context context, String key, long value) {
        putString(context, key, String.valueOf(value));
    }

    public static void putString(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // The prefix is always applied, unlike getString, where it depends on isClient.
        String realKey = "_client_" + key;
        Uri uri = Uri.parse(CONTENT_URI + realKey);
        try {
            ContentValues values = new ContentValues();
            // The provider receives the text under the "value" column. Insert failures are
            // silently ignored.
            values.put("value", value);
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue, boolean isClient) {
        // The default is passed as text, so a missing key parses back to it. For example,
        // getInt(ctx, "k", 5) on an absent key gets "5" and returns 5.
        String value = getString(context, key, String.valueOf(defaultValue), isClient);
        try {
            // parseBoolean never throws. Any text other than a case-insensitive "true", such as
            // "yes", yields false rather than defaultValue.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDouble(Context context, String key, double defaultValue, boolean isClient) {
        String value = getString(context, key, String.valueOf(defaultValue), isClient);
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(Context context, String key, float defaultValue, boolean isClient) {
        String value = getString(context, key, String.valueOf(defaultValue), isClient);
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(Context context, String key, int defaultValue, boolean isClient) {
        String value = getString(context, key, String.valueOf(defaultValue), isClient);
        try {
            // Text like "3.5" or "abc" throws NumberFormatException, and the default is returned
            // instead.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(Context context, String key, long defaultValue, boolean isClient) {
        String value = getString(context, key, String.valueOf(defaultValue), isClient);
        try {
            // Values beyond the long range, such as "9223372036854775808", fail parsing and fall
            // back to defaultValue.
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
