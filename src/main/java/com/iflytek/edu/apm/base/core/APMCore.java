/*
 * Process-wide holder for the application Context and environment that init sets; until init runs,
 * getContext returns null and getEnv falls back to APMEnv.RELEASE.
 */
package com.iflytek.edu.apm.base.core;

import android.annotation.SuppressLint;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

public class APMCore {

    private static APMEnv sEnv;

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private APMCore() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static APMEnv getEnv() {
        if (sEnv == null) {
            return APMEnv.RELEASE;
        }
        return sEnv;
    }

    public static void init(@NotNull Context context, APMEnv env) {
        // Keeping the application Context rather than the caller's avoids holding an Activity in a
        // static field.
        APMCore.sContext = context.getApplicationContext();
        sEnv = env;
    }
}
