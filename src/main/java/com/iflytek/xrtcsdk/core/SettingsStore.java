/*
 * Wraps one private SharedPreferences file in a lazily created shared instance. Reads fall back to
 * 0 or null when the preferences are missing or a read throws. Writes go through a single Editor
 * kept from construction and are committed synchronously.
 */
package com.iflytek.xrtcsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {
    public static final String TAG = "IXRTCSetting";
    public static final String STORE_NAME = "com.iflytek.xrtcsdk";
    public static final String ROOM_INFO_KEY = "com.iflytek.xrtcsdkIX_ROOM_INFO";
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public static SettingsStore instance;

    public SettingsStore(Context ctx) {
        this.prefs = ctx.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        if (this.prefs != null) {
            this.editor = this.prefs.edit();
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static SettingsStore getInstance(Context ctx) {
        if (null == instance) {
            instance = new SettingsStore(ctx);
        }
        return instance;
    }

    public int getInt(String key) {
        try {
            return prefs != null ? prefs.getInt(key, 0) : 0;
        } catch (Exception e) {

            String msg = "getSetting(" + key + ")" + e.toString();
            return 0;
        }
    }

    public String getStringOrDefault(String key, String def) {
        try {
            // With no preferences this returns null, not def.
            return prefs != null ? prefs.getString(key, def) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getString(String key) {
        try {
            return prefs != null ? prefs.getString(key, null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void putString(String key, String data) {
        // NUL characters are removed before storing, so "a\0b" is saved as "ab".
        if (data != null) {
            data = data.replace("\0", "");
        }

        try {
            if (editor != null) {
                editor.putString(key, data);
                // commit writes to storage before returning, so a following read sees the value.
                editor.commit();
            }
        } catch (Exception e) {

            String msg = "setSetting(" + key + ", " + data + ")";
        }
    }
}
