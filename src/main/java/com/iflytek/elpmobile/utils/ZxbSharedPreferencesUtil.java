/*
 * Reads and writes typed values in a SharedPreferences file named after a package plus "_ZXB",
 * always opened through the application context. Each value type has a method taking an explicit
 * package name and a "Default" variant that uses the calling context's own package name. Most
 * getters return the caller's fallback when no preferences are available or the stored value has
 * another type. The put methods commit synchronously and return the commit result, or false when
 * there is no context.
 */
package com.iflytek.elpmobile.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

/**
 * SharePreference存储
 * 
 */

public class ZxbSharedPreferencesUtil {

    /**
     * Appended to the package name to form the file name: "com.example.app" is stored in
     * "com.example.app_ZXB", so these values do not share a file named only after the package.
     */
    private static final String SUFFIX = "_ZXB";

    public static boolean putString(Context context, String packageName, String keyString, String valueString) {

        // putString checks the context itself, though getPrefs would also return null for it.
        if (context == null) {
            return false;
        }

        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return false;
        }

        SharedPreferences.Editor editor = spf.edit();
        editor.putString(keyString, valueString);
        // commit writes to disk before returning, so this blocks the calling thread; the boolean
        // tells whether the write succeeded.
        return editor.commit();
    }

    public static boolean putStringSet(Context context, String packageName, String keyString, Set<String> valueString) {

        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return false;
        }

        SharedPreferences.Editor editor = spf.edit();
        // The null-context check happens inside getPrefs, so a null context returns false here as
        // well.
        editor.putStringSet(keyString, valueString);
        return editor.commit();
    }

    public static boolean putStringSetInPackage(Context context, String keyString, Set<String> valueString) {
        return putStringSet(context, context.getPackageName(), keyString, valueString);
    }

    public static boolean removeDefaultKey(Context context, String keyString) {
        return removeKey(context, context.getPackageName(), keyString);
    }

    public static boolean removeKey(Context context, String packageName, String keyString) {
        SharedPreferences spf = getPrefs(context, packageName);
        if (spf != null) {
            spf.edit().remove(keyString).commit();
        }

        return false;
    }

    /**
     * Removes every key in that file in one commit and returns its result.
     */
    public static boolean clearPrefs(Context context, String packageName) {
        SharedPreferences spf = getPrefs(context, packageName);
        if (spf != null) {
            return spf.edit().clear().commit();
        }
        return false;
    }

    public static boolean getBoolean(Context context, String packageName, String keyString, boolean originBoolean) {

        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return originBoolean;
        }
        // getBoolean throws ClassCastException when the key holds another type, for example a
        // String written by putString; that case returns the fallback just like a missing key.
        try {
            return spf.getBoolean(keyString, originBoolean);
        } catch (ClassCastException e) {
            return originBoolean;
        }
    }

    public static boolean getBooleanDefault(Context context, String keyString, boolean originBoolean) {
        return getBoolean(context, context.getPackageName(), keyString, originBoolean);
    }

    public static float getFloatDefault(Context context, String keyString, float originF) {
        return getFloat(context, context.getPackageName(), keyString, originF);
    }

    public static float getFloat(Context context, String packageName, String keyString, float originF) {

        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return originF;
        }
        try {
            // A value written by putInt is not read back as a float; the ClassCastException
            // becomes the fallback.
            return spf.getFloat(keyString, originF);
        } catch (ClassCastException e) {
            return originF;
        }
    }

    public static int getIntDefault(Context context, String keyString, int originInt) {
        return getInt(context, context.getPackageName(), keyString, originInt);
    }

    public static int getInt(Context context, String packageName, String keyString, int originInt) {

        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return originInt;
        }
        try {
            // A long stored by putLong under this key also ends up as the fallback, since
            // SharedPreferences does not narrow it to int.
            return spf.getInt(keyString, originInt);
        } catch (ClassCastException e) {
            return originInt;
        }
    }

    public static long getLongDefault(Context context, String keyString, long originLong) {
        return getLong(context, context.getPackageName(), keyString, originLong);
    }

    public static long getLong(Context context, String packageName, String keyString, long originLong) {

        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return originLong;
        }
        try {
            return spf.getLong(keyString, originLong);
        } catch (ClassCastException e) {
            return originLong;
        }
    }

    /**
     * The application context is used, so the file is the same whichever Context is passed in.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static SharedPreferences getPrefs(Context context, String packageName) {
        if (context == null) {
            return null;
        }

        // Each call goes back to getSharedPreferences, which returns the same cached object for
        // the same name within one process.
        return context.getApplicationContext().getSharedPreferences(packageName + SUFFIX, Context.MODE_PRIVATE);
    }

    public static String getStringDefault(Context context, String keyString, String originString) {
        return getString(context, context.getPackageName(), keyString, originString);
    }

    public static String getString(Context context, String packageName, String keyString, String originString) {
        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return originString;
        }
        try {
            return spf.getString(keyString, originString);
        } catch (ClassCastException e) {
            return originString;
        }
    }

    public static Set<String> getStringSetDefault(Context context, String keyString) {
        return getStringSet(context, context.getPackageName(), keyString);
    }

    /**
     * Unlike the other getters there is no fallback: a missing key or a null context gives null.
     * The returned set is the stored one, so callers should copy it before changing it.
     */
    public static Set<String> getStringSet(Context context, String packageName, String keyString) {
        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return null;
        }

        return spf.getStringSet(keyString, null);
    }

    /**
     * Despite its name, originBoolean is the value written, not a fallback; the same holds for
     * originF, originInt and originLong in the other put methods.
     */
    public static boolean putBoolean(Context context, String packageName, String keyString, boolean originBoolean) {

        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return false;
        }

        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(keyString, originBoolean);
        return editor.commit();
    }

    public static boolean putBooleanDefault(Context context, String keyString, boolean originBoolean) {
        return putBoolean(context, context.getPackageName(), keyString, originBoolean);
    }

    public static boolean putFloatDefault(Context context, String keyString, float originF) {
        return putFloat(context, context.getPackageName(), keyString, originF);
    }

    public static boolean putFloat(Context context, String packageName, String keyString, float originF) {
        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return false;
        }

        SharedPreferences.Editor editor = spf.edit();
        editor.putFloat(keyString, originF);
        return editor.commit();
    }

    public static boolean putIntDefault(Context context, String keyString, int originInt) {
        return putInt(context, context.getPackageName(), keyString, originInt);
    }

    public static boolean putInt(Context context, String packageName, String keyString, int originInt) {

        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return false;
        }

        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(keyString, originInt);
        return editor.commit();
    }

    public static boolean putLongDefault(Context context, String keyString, long originLong) {
        return putLong(context, context.getPackageName(), keyString, originLong);
    }

    public static boolean putLong(Context context, String packageName, String keyString, long originLong) {
        SharedPreferences spf = getPrefs(context, packageName);
        if (spf == null) {
            return false;
        }

        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(keyString, originLong);
        return editor.commit();
    }

    public static boolean putStringDefault(Context context, String keyString, String valueString) {
        return putString(context, context.getPackageName(), keyString, valueString);
    }
}
