package com.iflytek.elpmobile.plugin.settings;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.iflytek.elpmobile.plugin.PluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The resources of the skin in use. With no skin (the default) they are the app's own; with a
 * skin, a resource is looked up in the skin by the app resource's type and entry name (or the
 * name the skin's provider maps it to) and falls back to the app's when the skin lacks it.
 */
public final class ModuleSettings {

    private static volatile ModuleSettings instance;

    private final Context mAppContext;
    private Resources mResources;
    private String mPluginPackageName = "";
    private String mPluginName = "";
    private PluginManager.ResourceProvider mProvider;
    private boolean mIsDefaultSkin = true;

    private ModuleSettings(Context context) {
        mAppContext = context.getApplicationContext();
        mResources = mAppContext.getResources();
    }

    public static ModuleSettings getInstance() {
        if (instance == null) {
            synchronized (ModuleSettings.class) {
                if (instance == null) {
                    instance = new ModuleSettings(PluginManager.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Back to the app's own resources.
     */
    public void reset() {
        applyProvider(PluginManager.getInstance().getResourceProviders().get(PluginManager.TYPE_NONE));
    }

    /**
     * Back to the app's own resources, remembering the provider that asked for it.
     */
    public void applyProvider(PluginManager.ResourceProvider provider) {
        mResources = mAppContext.getResources();
        mPluginPackageName = "";
        mPluginName = "";
        mProvider = provider;
        mIsDefaultSkin = true;
    }

    /**
     * Switches to a skin: its resources, package name, the name it was loaded under and the
     * provider that loaded it.
     */
    public void setupPlugin(Resources resources, String packageName, String pluginName,
                            PluginManager.ResourceProvider provider) {
        if (resources == null || TextUtils.isEmpty(packageName)) {
            applyProvider(provider);
            return;
        }
        mResources = resources;
        mPluginPackageName = packageName;
        mPluginName = pluginName;
        mProvider = provider;
        mIsDefaultSkin = false;
    }

    public Resources getResources() {
        return mResources;
    }

    public String getPluginPackageName() {
        return mPluginPackageName;
    }

    public boolean isDefaultSkin() {
        return mIsDefaultSkin;
    }

    /**
     * The skin's id for an app resource id, or 0 when no skin is in use or the skin lacks it.
     */
    private int getTargetResId(Context context, int resId) {
        if (mIsDefaultSkin) {
            return 0;
        }
        try {
            Resources appResources = context.getResources();
            String type = appResources.getResourceTypeName(resId);
            String name = mProvider == null ? null : mProvider.getStringByName(context, mPluginName, resId);
            if (TextUtils.isEmpty(name)) {
                name = appResources.getResourceEntryName(resId);
            }
            return mResources.getIdentifier(name, type, mPluginPackageName);
        } catch (Resources.NotFoundException e) {
            // Not an app resource: it may be an id of the skin itself.
            return resId;
        }
    }

    public static int getColorById(Context context, int resId) {
        int targetId = getInstance().getTargetResId(context, resId);
        if (targetId != 0) {
            try {
                return ResourcesCompat.getColor(getInstance().mResources, targetId, null);
            } catch (Resources.NotFoundException e) {
                // Fall back to the app's colour.
            }
        }
        return ResourcesCompat.getColor(context.getResources(), resId, context.getTheme());
    }

    public static Drawable getDrawableById(Context context, int resId) {
        int targetId = getInstance().getTargetResId(context, resId);
        if (targetId != 0) {
            try {
                return ResourcesCompat.getDrawable(getInstance().mResources, targetId, null);
            } catch (Resources.NotFoundException e) {
                // Fall back to the app's drawable.
            }
        }
        return ResourcesCompat.getDrawable(context.getResources(), resId, context.getTheme());
    }

    public static String getStringById(Context context, int resId) {
        int targetId = getInstance().getTargetResId(context, resId);
        if (targetId != 0) {
            try {
                return getInstance().mResources.getString(targetId);
            } catch (Resources.NotFoundException e) {
                // Fall back to the app's text.
            }
        }
        return context.getString(resId);
    }

    /**
     * A raw resource's content.
     */
    public static InputStream getColorStreamById(Context context, int resId) {
        int targetId = getInstance().getTargetResId(context, resId);
        if (targetId != 0) {
            try {
                return getInstance().mResources.openRawResource(targetId);
            } catch (Resources.NotFoundException e) {
                // Fall back to the app's raw resource.
            }
        }
        return context.getResources().openRawResource(resId);
    }

    public static AssetFileDescriptor getRawFdById(Context context, int resId) {
        int targetId = getInstance().getTargetResId(context, resId);
        if (targetId != 0) {
            try {
                return getInstance().mResources.openRawResourceFd(targetId);
            } catch (Resources.NotFoundException e) {
                // Fall back to the app's raw resource.
            }
        }
        return context.getResources().openRawResourceFd(resId);
    }

    /**
     * A raw resource as a path a player can open: the app's own "android.resource://" URL, or,
     * when the skin holds the resource, a file copied out of the skin once (named by its entry
     * name and suffixPath) under the cache directory.
     */
    public static String getRawFilePathById(Context context, int resId, String suffixPath) {
        String resourceUrl = "android.resource://" + context.getPackageName() + "/" + resId;
        ModuleSettings settings = getInstance();
        int targetId = settings.getTargetResId(context, resId);
        if (targetId == 0) {
            return resourceUrl;
        }
        try {
            String name = settings.mResources.getResourceEntryName(targetId);
            if (!TextUtils.isEmpty(suffixPath)) {
                name = name + "." + suffixPath;
            }
            File file = new File(new File(context.getCacheDir(), "skin/" + settings.mPluginName), name);
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = settings.mResources.openRawResource(targetId);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
            }
            return file.getAbsolutePath();
        } catch (Resources.NotFoundException | IOException e) {
            return resourceUrl;
        }
    }
}
