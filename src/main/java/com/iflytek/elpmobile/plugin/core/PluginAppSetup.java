/*
 * Registers lifecycle callbacks so that each activity implementing PluginBase.Observer is added to
 * PluginManager's observers when created and removed when destroyed. The other callbacks do
 * nothing. Each call to init registers a further set of callbacks. Both steps are skipped while
 * PluginManager.getInstance() returns null.
 */
package com.iflytek.elpmobile.plugin.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.plugin.PluginManager;
import com.iflytek.elpmobile.plugin.base.PluginBase;

/**
 * Hooks the app's activities up to the plugin manager: an activity that observes plugin changes
 * is registered while it lives.
 */
public final class PluginAppSetup {

    private PluginAppSetup() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // An activity created before the manager exists is never registered, even if the
                // manager appears later.
                if (activity instanceof PluginBase.Observer && PluginManager.getInstance() != null) {
                    PluginManager.getInstance().addObserver((PluginBase.Observer) activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Removing the activity on destroy stops the manager from holding on to and
                // notifying finished activities.
                if (activity instanceof PluginBase.Observer && PluginManager.getInstance() != null) {
                    PluginManager.getInstance().deleteObserver((PluginBase.Observer) activity);
                }
            }
        });
    }
}
