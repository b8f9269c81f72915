/*
 * A process-wide holder for one SharedPreferences file that stores the path and type of the last
 * plugin. init must run first, or getInstance returns null. Setters only stage values on one
 * shared editor, and commit writes them asynchronously with apply.
 */
package com.iflytek.elpmobile.plugin.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.plugin.PluginManager;

/**
 * Remembers the plugin (skin) last loaded, its path and provider type, across launches.
 */
public final class PluginPreferences {

    private static final String FILE_NAME = "plugin_prefs";
    private static final String KEY_PATH = "plugin_path";
    private static final String KEY_TYPE = "plugin_type";

    private static volatile PluginPreferences instance;

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private PluginPreferences(Context context) {
        // The application context is used so the singleton does not hold on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Double-checked locking on the volatile field creates a single instance. Later calls ignore
     * their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (PluginPreferences.class) {
                if (instance == null) {
                    instance = new PluginPreferences(context);
                }
            }
        }
    }

    public static PluginPreferences getInstance() {
        return instance;
    }

    public String getPath() {
        // When nothing is stored, the type defaults to PluginManager.TYPE_NONE.
        return preferences.getString(KEY_PATH, "");
    }

    public int getType() {
        return preferences.getInt(KEY_TYPE, PluginManager.TYPE_NONE);
    }

    public PluginPreferences setPath(String path) {
        editor.putString(KEY_PATH, path);
        return this;
    }

    public PluginPreferences setType(int type) {
        editor.putInt(KEY_TYPE, type);
        return this;
    }

    public void commit() {
        editor.apply();
    }
}
