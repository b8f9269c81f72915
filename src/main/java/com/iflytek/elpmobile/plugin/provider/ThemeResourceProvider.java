package com.iflytek.elpmobile.plugin.provider;

import android.content.Context;

import com.iflytek.elpmobile.plugin.PluginManager;

/**
 * A skin packaged as an apk file on the device.
 */
public class ThemeResourceProvider extends BaseResourceProvider {

    @Override
    public int getType() {
        return PluginManager.TYPE_THEME;
    }

    @Override
    public String readStringFile(Context context, String path) {
        return loadApk(path);
    }
}
