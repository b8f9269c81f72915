/*
 * Caches one SharedPreferences wrapper per file name, created from the Application on first
 * request and reused afterwards. A blank name maps to the default file name. Writes either block
 * with commit or are queued with apply.
 */
package com.iflytek.elpmobile.apm.udid.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class PrefsStore {
    private static final Map<String, PrefsStore> INSTANCES = new ConcurrentHashMap<>();
    private final SharedPreferences prefs;

    private PrefsStore(String name, int mode) {
        this.prefs = AppContext.getApplication().getSharedPreferences(name, mode);
    }

    public static PrefsStore getDefault() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    /**
     * The lock-free get serves the common case. The second get under the class lock stops two
     * threads from creating the same name twice. The mode matters only on the first call for a
     * name.
     */
    public static PrefsStore getInstance(String name, int mode) {
        if (isBlank(name)) {
            name = "EduUdid";
        }
        PrefsStore instance = INSTANCES.get(name);
        if (instance == null) {
            synchronized (PrefsStore.class) {
                instance = INSTANCES.get(name);
                if (instance == null) {
                    instance = new PrefsStore(name, mode);
                    INSTANCES.put(name, instance);
                }
            }
        }
        return instance;
    }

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

    public String getString(String key) {
        // Missing keys read as an empty string, so an absent key and a stored empty value look the
        // same.
        return getStringWithDefault(key, "");
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    /**
     * With sync true, commit writes to disk before returning; otherwise apply updates memory at
     * once and writes to disk in the background.
     */
    public void putString2(String key, String value, boolean sync) {
        if (sync) {
            this.prefs.edit().putString(key, value).commit();
        } else {
            this.prefs.edit().putString(key, value).apply();
        }
    }

    public void remove2(String key, boolean sync) {
        if (sync) {
            this.prefs.edit().remove(key).commit();
        } else {
            this.prefs.edit().remove(key).apply();
        }
    }

    public void removeAsync(String key) {
        remove2(key, false);
    }
}
