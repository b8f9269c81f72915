/*
 * Provider for the no-skin case, registered under TYPE_NONE. Every name and id lookup inherited
 * from the base class returns null.
 */
package com.iflytek.elpmobile.plugin.provider;

import android.content.Context;

import com.iflytek.elpmobile.plugin.PluginManager;

/**
 * No skin: the app's own resources.
 */
public class DefaultResourceProvider extends BaseResourceProvider {

    @Override
    public int getType() {
        return PluginManager.TYPE_NONE;
    }

    @Override
    public String readStringFile(Context context, String path) {
        // Nothing is loaded and ModuleSettings is left as it is. The other providers differ here:
        // they call setupPlugin or return null.
        return "";
    }
}
