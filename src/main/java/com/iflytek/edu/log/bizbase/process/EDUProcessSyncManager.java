/*
 * Process-wide singleton that lets any process read and write the shared preferences held by
 * EDULogDataProvider through a ContentResolver. init must run first to build the content URI and
 * resolver; until then every put is skipped and every get returns its default. Each put sends
 * SP_KEY and SP_VAL to insert. Each get sends the type name and default as the projection and the
 * key as the selection, then reads column 0 of the returned row. Failures are logged and not
 * thrown.
 */
package com.iflytek.edu.log.bizbase.process;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;

/**
 * PROCESS间共享管理类
 */
public class EDUProcessSyncManager {

    private static final String TAG = "EDUProcessSyncManager";
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static EDUProcessSyncManager INSTANCE;
    private Context mContext;
    private Uri mSpUri;
    ContentResolver mContentResolver;

    private EDUProcessSyncManager() {

    }

    public static synchronized EDUProcessSyncManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDUProcessSyncManager();
        }
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // A null context leaves any earlier setup in place.
        if (context == null) {
            return;
        }
        this.mContext = context;
        // Builds a content URI with the package name plus .EDULogDataProvider as authority and
        // spData as path, the same pattern the provider registers.
        this.mSpUri =  new Uri.Builder().scheme("content")
                .authority(mContext.getApplicationContext().getPackageName()
                        + ".EDULogDataProvider").path("spData").build();
        // Kept so later calls reuse one resolver; its calls are synchronous and block until the
        // provider answers.
        this.mContentResolver = context.getContentResolver();
    }

    /**
     * 写入boolean
     *
     * @param key key
     * @param val value
     */
    public void putSpBoolean(String key, boolean val) {
        // The write is skipped with only a warning when init has not run or the key is empty.
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key)) {
            EDULog.w(TAG, "putSpData invalid data");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("SP_KEY", key);
            values.put("SP_VAL", val);
            // The provider passes the boxed Boolean on to setSP unchanged.
            mContentResolver.insert(mSpUri, values);
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
    }

    /**
     * 写入float
     *
     * @param key key
     * @param val value
     */
    public void putSpFloat(String key, float val) {
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key)) {
            EDULog.w(TAG, "putSpData invalid data");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("SP_KEY", key);
            values.put("SP_VAL", val);
            // Written as a boxed Float; getSpFloat asks the provider for type Float on the same
            // key.
            mContentResolver.insert(mSpUri, values);
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
    }

    /**
     * 写入integer
     *
     * @param key key
     * @param val value
     */
    public void putSpInt(String key, int val) {
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key)) {
            EDULog.w(TAG, "putSpData invalid data");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("SP_KEY", key);
            values.put("SP_VAL", val);
            mContentResolver.insert(mSpUri, values);
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
    }

    /**
     * 写入long
     *
     * @param key key
     * @param val value
     */
    public void putSpLong(String key, long val) {
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key)) {
            EDULog.w(TAG, "putSpData invalid data");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("SP_KEY", key);
            values.put("SP_VAL", val);
            // Writing a counter key such as EDULOGSTAS_SPKEY_UNIQUE_INDEX replaces the stored
            // counter, and the next read increments from it.
            mContentResolver.insert(mSpUri, values);
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
    }

    /**
     * 写入string
     *
     * @param key key
     * @param val value
     */
    public void putSpString(String key, String val) {
        // A null string is also rejected here, a value the other puts cannot receive because they
        // take primitives.
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key) || val == null) {
            EDULog.w(TAG, "putSpData invalid data");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("SP_KEY", key);
            values.put("SP_VAL", val);
            mContentResolver.insert(mSpUri, values);
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
    }

    /**
     * 读取boolean
     *
     * @param key    key
     * @param defVal 默认值
     */
    public boolean getSpBoolean(String key, boolean defVal) {
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key)) {
            EDULog.w(TAG, "getSpData invalid data");
            return defVal;
        }
        // The projection carries the type name and the default as text, which the provider's getSp
        // parses back into a typed default.
        try (Cursor cursor = mContentResolver.query(mSpUri, new String[]{"Boolean", String.valueOf(defVal)}, key, null, null)) {
            if (cursor == null) {
                return defVal;
            }
            cursor.moveToFirst();
            // Compares the text with "true", so any other stored text reads as false rather than
            // as the default.
            return TextUtils.equals(cursor.getString(0), Boolean.TRUE.toString());
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
        return defVal;
    }

    /**
     * 读取float
     *
     * @param key    key
     * @param defVal 默认值
     */
    public float getSpFloat(String key, float defVal) {
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key)) {
            EDULog.w(TAG, "getSpData invalid data");
            return defVal;
        }
        try (Cursor cursor = mContentResolver.query(mSpUri, new String[]{"Float", String.valueOf(defVal)}, key, null, null)) {
            if (cursor == null) {
                return defVal;
            }
            cursor.moveToFirst();
            // A numeric cell is converted directly and other content is parsed as text; a parse
            // failure is caught and the default returned.
            return cursor.getFloat(0);
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
        return defVal;
    }

    /**
     * 读取integer
     *
     * @param key    key
     * @param defVal 默认值
     */
    public int getSpInt(String key, int defVal) {
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key)) {
            EDULog.w(TAG, "getSpData invalid data");
            return defVal;
        }
        try (Cursor cursor = mContentResolver.query(mSpUri, new String[]{"Integer", String.valueOf(defVal)}, key, null, null)) {
            if (cursor == null) {
                return defVal;
            }
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
        return defVal;
    }

    /**
     * 读取long
     *
     * @param key    key
     * @param defVal 默认值
     */
    public long getSpLong(String key, long defVal) {
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key)) {
            EDULog.w(TAG, "getSpData invalid data");
            return defVal;
        }
        // Asking for EDULOGSTAS_SPKEY_UNIQUE_INDEX or EDULOGAPM_SPKEY_UNIQUE_INDEX advances that
        // counter rather than just reading it. Example: stored 3 on the same day returns 4.
        try (Cursor cursor = mContentResolver.query(mSpUri, new String[]{"Long", String.valueOf(defVal)}, key, null, null)) {
            if (cursor == null) {
                return defVal;
            }
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
        return defVal;
    }

    /**
     * 读取string
     *
     * @param key    key
     * @param defVal 默认值
     */
    public String getSpString(String key, String defVal) {
        if (mSpUri == null || mContext == null || TextUtils.isEmpty(key)) {
            EDULog.w(TAG, "getSpData invalid data");
            return defVal;
        }
        // A null default is sent as the text null, which the provider hands to storage as the
        // default string.
        try (Cursor cursor = mContentResolver.query(mSpUri, new String[]{"String", String.valueOf(defVal)}, key, null, null)) {
            if (cursor == null) {
                return defVal;
            }
            cursor.moveToFirst();
            String string = cursor.getString(0);
            // Maps the text null back to null, but only when the caller's default was null; with a
            // non-null default the text is returned as is.
            if (defVal == null && TextUtils.equals(string, String.valueOf(defVal))) {
                return null;
            }
            return string;
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
        return defVal;
    }
}
