/*
 * Loads external resource packs and switches the app to them. A path goes to the ResourceProvider
 * registered for a type, and an AsyncTask reads it on the thread pool. On completion the path and
 * type are saved to PluginPreferences and listeners are notified; on failure both are cleared. One
 * instance, created by initialize from the application context, holds the providers, the plugin
 * and listener lists and the flags. Loads run one at a time, because each task waits on lock while
 * loading is set, and onPostExecute clears it. initialize or init must run before getInstance or
 * any load, since loads read PluginPreferences.
 */
package com.iflytek.elpmobile.plugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.elpmobile.plugin.annotation.OptionalPlugin;
import com.iflytek.elpmobile.plugin.annotation.RequiredPlugin;
import com.iflytek.elpmobile.plugin.base.PluginBase;
import com.iflytek.elpmobile.plugin.core.Plugin;
import com.iflytek.elpmobile.plugin.core.PluginAppSetup;
import com.iflytek.elpmobile.plugin.core.PluginListener;
import com.iflytek.elpmobile.plugin.prefs.PluginPreferences;
import com.iflytek.elpmobile.plugin.provider.ColorResourceProvider;
import com.iflytek.elpmobile.plugin.provider.DefaultResourceProvider;
import com.iflytek.elpmobile.plugin.provider.ExtraResourceProvider;
import com.iflytek.elpmobile.plugin.provider.ThemeResourceProvider;
import com.iflytek.elpmobile.plugin.settings.ModuleSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PluginManager extends PluginBase {

    /**
     * volatile makes the double-checked creation in initialize publish a fully built instance to
     * other threads.
     */
    private static volatile PluginManager instance;

    /**
     * Guards loading; tasks waiting for a running load block on this monitor.
     */
    private final Object lock = new Object();
    private boolean loading = false;

    private final Context context;
    private final List<PluginListener> listeners = new ArrayList<>();
    private final List<Plugin> plugins = new ArrayList<>();
    private final List<Plugin> legacyPlugins = new ArrayList<>();

    public static final int TYPE_NONE = -1;
    public static final int TYPE_THEME = 0;
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_EXTRA = 2;
    /**
     * Providers keyed by type; the constructor puts in the four built-ins, and
     * registerResourceProvider can replace any of them.
     */
    private final SparseArray<ResourceProvider> resourceProviders = new SparseArray<>();

    private boolean cacheEnabled = false;
    private boolean debugEnabled = false;
    private boolean strictMode = false;


    /**
     * Returns the instance after also running PluginAppSetup; getInstance returns null until this
     * or initialize has run.
     */
    public static PluginManager init(Application application) {
        initialize(application);
        PluginAppSetup.init(application);
        return instance;
    }

    public static PluginManager getInstance() {
        return instance;
    }

    /**
     * PluginPreferences.init runs on every call, but the context only matters on the first call,
     * which creates the instance.
     */
    public static PluginManager initialize(Context context) {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager(context);
                }
            }
        }

        PluginPreferences.init(context);
        return instance;
    }

    private void registerResourceProviders() {
        resourceProviders.put(TYPE_NONE, new DefaultResourceProvider());
        resourceProviders.put(TYPE_THEME, new ThemeResourceProvider());
        resourceProviders.put(TYPE_COLOR, new ColorResourceProvider());
        resourceProviders.put(TYPE_EXTRA, new ExtraResourceProvider());

    }

    public boolean isStrictMode() {
        return strictMode;
    }

    /**
     * Reloads the saved pack; returns null without starting a task when no path is saved or the
     * saved type is TYPE_NONE.
     */
    public AsyncTask loadCurrent() {
        String path = PluginPreferences.getInstance().getPath();
        int type = PluginPreferences.getInstance().getType();
        return TextUtils.isEmpty(path) || type == TYPE_NONE ? null : executeLoad(path, (LoadCallback) null, type);
    }

    public AsyncTask loadWithCallback(LoadCallback callback) {
        String path = PluginPreferences.getInstance().getPath();
        int type = PluginPreferences.getInstance().getType();
        return TextUtils.isEmpty(path) || type == TYPE_NONE ? null : executeLoad(path, callback, type);
    }

    @Deprecated
    public AsyncTask loadPath(String path) {
        return loadWithListener(path, (LoadCallback) null);
    }

    /**
     * These older entry points use TYPE_THEME.
     */
    @Deprecated
    public AsyncTask loadWithListener(String path, LoadCallback callback) {
        return executeLoad(path, callback, TYPE_THEME);
    }

    public AsyncTask loadWithType(String path, int type) {
        return executeLoad(path, (LoadCallback) null, type);
    }

    /**
     * Returns null when no provider is registered for the type, for example type 7 with only the
     * built-ins; otherwise returns the started task. THREAD_POOL_EXECUTOR lets several tasks start
     * at once, which is why doInBackground serializes them.
     */
    public AsyncTask executeLoad(String path, LoadCallback callback, int type) {
        com.iflytek.elpmobile.plugin.PluginManager.ResourceProvider provider = resourceProviders.get(type);
        if (provider == null) {
            return null;
        } else {
            com.iflytek.elpmobile.plugin.PluginManager.LoadTask task = new com.iflytek.elpmobile.plugin.PluginManager.LoadTask(callback, provider);
            return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{path});
        }
    }

    /**
     * Goes through the TYPE_NONE provider with an empty path, whereas loadCurrent skips TYPE_NONE.
     */
    public void reloadAll() {
        loadWithType("", TYPE_NONE);
    }

    public PluginManager setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return this;
    }

    @Deprecated
    public PluginManager setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        return this;
    }

    public PluginManager setStrictMode(boolean enabled) {
        strictMode = enabled;
        return this;
    }

    @Deprecated
    public PluginManager addLegacyPlugin(Plugin plugin) {
        legacyPlugins.add(plugin);
        return this;
    }

    public PluginManager addPlugin(Plugin plugin) {
        // A plugin that also implements PluginListener is kept in both lists.
        if (plugin instanceof PluginListener) {
            listeners.add((PluginListener) plugin);
        }

        plugins.add(plugin);
        return this;
    }

    /**
     * The provider's own getType is the key, so a provider reporting 1 replaces
     * ColorResourceProvider.
     */
    public PluginManager registerResourceProvider(ResourceProvider provider) {
        resourceProviders.put(provider.getType(), provider);
        return this;
    }

    public Context getContext() {
        return context;
    }

    @Deprecated
    public String getCurrentPath() {
        return PluginPreferences.getInstance().getPath();
    }

    @Deprecated
    public List<Plugin> getLegacyPlugins() {
        return legacyPlugins;
    }

    public List<Plugin> getPlugins() {
        // Returns the live list, not a copy.
        return plugins;
    }

    public String getPackageNameFromApk(String apkPath) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 1);
        // Returns null when the archive cannot be parsed.
        return packageInfo == null ? null : packageInfo.packageName;
    }

    @RequiredPlugin
    public Resources getApkResources(String apkPath) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            // Pointing both source paths at the file lets the package manager open the archive's
            // resources as if it were installed.
            packageInfo.applicationInfo.sourceDir = apkPath;
            packageInfo.applicationInfo.publicSourceDir = apkPath;
            Resources apkResources = context.getPackageManager().getResourcesForApplication(packageInfo.applicationInfo);
            Resources appResources = context.getResources();
            // Combines the archive's assets with the host's display metrics and configuration, so
            // lookups follow the current screen and locale. Any exception, including one from a
            // null package info, gives null.
            return new Resources(apkResources.getAssets(), appResources.getDisplayMetrics(), appResources.getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public SparseArray<ResourceProvider> getResourceProviders() {
        return resourceProviders;
    }

    public List<PluginListener> getLoadListeners() {
        return listeners;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Deprecated
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    private PluginManager(Context context) {
        // Keeps the application context so the long-lived instance does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
        registerResourceProviders();
    }

    private class LoadTask extends AsyncTask<String, Void, String> {
        private final LoadCallback listener;
        private final ResourceProvider provider;

        LoadTask(@RequiredPlugin LoadCallback listener, @OptionalPlugin ResourceProvider provider) {
            this.listener = listener;
            this.provider = provider;
        }

        /**
         * Runs on the main thread before the task waits for the lock, so onStart can fire while an
         * earlier load is still running.
         */
        protected void onPreExecute() {
            if (listener != null) {
                listener.onStart();
            }

        }

        protected String doInBackground(String... paths) {
            // 同一时间只允许一个加载任务执行
            synchronized (lock) {
                // Loops because wait can return before the flag is cleared; an interrupt is
                // printed and the wait resumes.
                while (loading) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Set inside the monitor so only one task at a time gets past this point.
                loading = true;
            }

            try {
                // Only a single path is handled, and the returned string decides the outcome in
                // onPostExecute. An empty read applies the provider to ModuleSettings and returns
                // "". A non-empty read returns the path as given. Any non-null result counts as
                // success.
                if (paths.length == 1) {
                    String result = provider.readStringFile(context, paths[0]);
                    if (TextUtils.isEmpty(result)) {
                        ModuleSettings.getInstance().applyProvider(provider);
                        paths[0] = "";
                    }

                    return paths[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached for any number of paths other than one, or after an exception: settings are
            // reset, and null marks failure.
            ModuleSettings.getInstance().reset();
            return null;
        }

        /**
         * Runs on the main thread; the flag is cleared only here, so a waiting task stays blocked
         * until this runs.
         */
        protected void onPostExecute(String path) {
            synchronized (lock) {
                if (path != null) {
                    PluginPreferences.getInstance().setPath(path).setType(provider.getType()).commit();
                    PluginManager.this.notifyUpdate();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    // Failure clears the saved state, so loadCurrent will not try the same pack
                    // again.
                    PluginPreferences.getInstance().setPath("").setType(TYPE_NONE).commit();
                    if (listener != null) {
                        listener.onFailed("");
                    }
                }

                // Must stay last: notifyAll wakes the tasks waiting in doInBackground, which then
                // recheck the flag.
                loading = false;
                lock.notifyAll();
            }
        }
    }

    /**
     * Each provider resolves resources for one type, given by getType, which is also its key in
     * resourceProviders. An exception from readStringFile is caught by the load task and reported
     * as failure.
     */
    public interface ResourceProvider {
        int getType();

        String getStringByName(Context context, String name, int resId);

        Drawable getDrawableByName(Context context, String name, int resId);

        String getStringById(Context context, int resId, String name);

        ColorStateList getColorStateListByName(Context context, String name, int resId);

        ColorStateList getColorStateListById(Context context, String name, int resId);

        String readStringFile(Context context, String path) throws IOException;
    }

    /**
     * onStart fires before the load waits or runs; onSuccess or onFailed follows, and onFailed
     * always gets an empty message.
     */
    public interface LoadCallback {
        void onStart();

        void onSuccess();

        void onFailed(String message);
    }
}
