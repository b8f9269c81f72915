/*
 * Plugin lifecycle hooks: an application-level init that reports success as a boolean, and
 * destroy.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.app.Application;

public interface PluginLifecycle {
    boolean init2(Application application);

    void destroy();
}
