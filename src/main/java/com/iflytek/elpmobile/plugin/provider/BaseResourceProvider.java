package com.iflytek.elpmobile.plugin.provider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.elpmobile.plugin.PluginManager;
import com.iflytek.elpmobile.plugin.settings.ModuleSettings;

import java.io.File;

/**
 * Shared part of the providers: no resource is overridden by name (null lets ModuleSettings look
 * the resource up in the skin), and a skin packaged as an apk file is loaded from its path.
 */
abstract class BaseResourceProvider implements PluginManager.ResourceProvider {

    @Override
    public String getStringByName(Context context, String name, int resId) {
        return null;
    }

    @Override
    public Drawable getDrawableByName(Context context, String name, int resId) {
        return null;
    }

    @Override
    public String getStringById(Context context, int resId, String name) {
        return null;
    }

    @Override
    public ColorStateList getColorStateListByName(Context context, String name, int resId) {
        return null;
    }

    @Override
    public ColorStateList getColorStateListById(Context context, String name, int resId) {
        return null;
    }

    /**
     * Applies the skin apk at the path; null when it is missing or cannot be read.
     */
    String loadApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath) || !new File(apkPath).isFile()) {
            return null;
        }
        PluginManager manager = PluginManager.getInstance();
        Resources resources = manager.getApkResources(apkPath);
        String packageName = resources == null ? null : manager.getPackageNameFromApk(apkPath);
        if (resources == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        ModuleSettings.getInstance().setupPlugin(resources, packageName, apkPath, this);
        return apkPath;
    }
}
