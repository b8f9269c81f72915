/*
 * Checks whether the app holds given permissions. Below Android 6.0 (API 23) every permission
 * counts as granted, since permissions are granted at install time there.
 */
package com.iflytek.elpmobile.apm.udid.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils2 {
    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static boolean hasPermission(Context context, String permission) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isPermissionGranted(String permission) {
        // AppContext.getApplication can throw NullPointerException here when no Application can be
        // found.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || hasPermission(AppContext.getApplication(), permission);
    }

    /**
     * An empty argument list yields true; the loop stops at the first missing permission.
     */
    public static boolean hasAllPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return false;
            }
        }
        return true;
    }
}
