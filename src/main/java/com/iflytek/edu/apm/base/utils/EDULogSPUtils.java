/*
 * Stores, reads, removes and clears single values in one private SharedPreferences file per app.
 * The value type comes from the runtime class of the value or default object. Null arguments are
 * logged and ignored. Other failures are caught and logged, so no method throws. Writes use apply,
 * so changes reach memory at once and are written to disk in the background.
 */
package com.iflytek.edu.apm.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 工具方法
 **/
public class EDULogSPUtils {
    private static final String TAG = "EDULogSPUtils";
    /**
     * 获取SP文件名
     *
     * @param context 上下文
     * @return 包名
     */
    private static String getFileName(Context context) {
        // Uses the package name as the file name, so every caller of this class shares one
        // preferences file.
        return context.getApplicationContext().getPackageName();
    }

    /**
     * 切记不要存储太大的key_value，sharedPreference底层原理为映射文件的方式读写，存储过大的文件，会引起频繁的GC
     */
    public static void setSP(Context context, String key, Object object) {
        if (null == context || key == null || object == null) {
            EDULog.i(TAG, "setSP null == context || key==null || object==null  ->true");
            return;
        }
        try {
            // Dispatch is on the simple class name of the boxed value; types not listed, such as
            // Double, fall to default and store "" under the key.
            String type = object.getClass().getSimpleName();
            Context applicationContex = context.getApplicationContext();
            String fileName = getFileName(context);
            SharedPreferences sp = applicationContex.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            switch (type) {
                case "String":
                    editor.putString(key, (String) object);
                    break;

                case "Integer":
                    editor.putInt(key, (Integer) object);
                    break;

                case "Boolean":
                    editor.putBoolean(key, (Boolean) object);
                    break;

                case "Float":
                    editor.putFloat(key, (Float) object);
                    break;

                case "Long":
                    editor.putLong(key, (Long) object);
                    break;

                default:
                    editor.putString(key, "");
                    break;
            }
            // apply writes to disk in the background and reports no write error; only exceptions
            // thrown while preparing the edit reach the catch.
            editor.apply();
        } catch (Throwable e) {
            EDULog.i(TAG, e);
        }
    }

    public static Object getSp(Context context, String key, Object defaultObject) {
        // A null default returns null rather than a typed value.
        if (null == context || key == null || defaultObject == null) {
            EDULog.i(TAG, "getSp null == context || key == null || defaultObject==null  -> true");
            return null;
        }
        try {
            // The default's type chooses the getter; if the stored value has another type, for
            // example an Integer read with a Long default, the getter throws ClassCastException
            // and the catch returns null.
            String type = defaultObject.getClass().getSimpleName();
            Context applicationContex = context.getApplicationContext();
            String fileName = getFileName(context);
            SharedPreferences sp = applicationContex.getSharedPreferences(fileName, Context.MODE_PRIVATE);

            switch (type) {
                case "String":
                    return sp.getString(key, (String) defaultObject);

                case "Integer":
                    return sp.getInt(key, (Integer) defaultObject);

                case "Boolean":
                    return sp.getBoolean(key, (Boolean) defaultObject);

                case "Float":
                    return sp.getFloat(key, (Float) defaultObject);

                case "Long":
                    return sp.getLong(key, (Long) defaultObject);
                default:
                    // An unsupported default type returns "" without reading the file.
                    return "";
            }
        } catch (Throwable e) {
            EDULog.i(TAG, e);
        }
        return null;
    }

    public static void removeSP(Context context, String key) {
        //key为空，则不操作
        if (null == context || key == null) {
            EDULog.i(TAG, "removeSP context == null || key == null -> true");
            return;
        }
        try {
            Context applicationContex = context.getApplicationContext();
            String fileName = getFileName(context);
            SharedPreferences sp = applicationContex.getSharedPreferences(fileName, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            // Removing a key that is not present leaves the file unchanged.
            editor.remove(key);
            editor.apply();
        } catch (Throwable e) {
            EDULog.i(TAG, e);
        }
    }

    public static void cleanAllSP(Context context) {
        if (null == context) {
            EDULog.i(TAG, "cleanAllSP context == null ->true");
            return;
        }
        try {
            Context applicationContext = context.getApplicationContext();
            String fileName = getFileName(context);
            SharedPreferences sp = applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Clears every key in the shared file, including keys written by other callers of this
            // class.
            editor.clear();
            editor.apply();
        } catch (Throwable e) {
            EDULog.i(TAG, e);
        }
    }
}
