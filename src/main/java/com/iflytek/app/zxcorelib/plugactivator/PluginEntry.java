/*
 * Entry point a plugin exposes: its name, its lifecycle hooks, module setup and fragment creation
 * by tag.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface PluginEntry {
    String getName();

    PluginLifecycle getLifecycle();

    void initModule(Context context, String name);

    Fragment createFragment(Context context, String tag, String param);
}
