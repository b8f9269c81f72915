package com.iflytek.elpmobile.plugin.provider;

import android.content.Context;
import android.content.res.Resources;

import com.iflytek.elpmobile.plugin.PluginManager;
import com.iflytek.elpmobile.plugin.settings.ModuleSettings;

/**
 * A skin built into the app: each skinned resource is the app's own, named with "_" and the
 * skin name after the original entry name (e.g. "bg_main_night" for skin "night").
 */
public class ColorResourceProvider extends BaseResourceProvider {

    @Override
    public int getType() {
        return PluginManager.TYPE_COLOR;
    }

    @Override
    public String getStringByName(Context context, String name, int resId) {
        try {
            return context.getResources().getResourceEntryName(resId) + "_" + name;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    public String readStringFile(Context context, String path) {
        ModuleSettings.getInstance().setupPlugin(context.getResources(), context.getPackageName(), path, this);
        return path;
    }
}
