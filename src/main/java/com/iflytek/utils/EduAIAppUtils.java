package com.iflytek.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App facts sent with the authorisation.
 */
public final class EduAIAppUtils {
    private EduAIAppUtils() {
    }

    public static String getAppVersionName(Context context) {
        return getAppVersionName(context, context.getPackageName());
    }

    /**
     * The version name of the named package; "" when it is not installed.
     */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
