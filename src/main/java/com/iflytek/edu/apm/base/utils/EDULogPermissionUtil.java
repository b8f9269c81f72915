/*
 * Checks whether the calling app's package holds one or more permissions, and answers false when
 * the context or PackageManager is null.
 */
package com.iflytek.edu.apm.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 验证是否有某个权限
 **/
public class EDULogPermissionUtil {
    private static final String TAG = "EDULogPermissionUtil";

    /**
     * 检测是否有相应权限
     *
     * @param context    上下文
     * @param permission 权限名
     * @return true 有， false 无
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        //参数有效性验证
        if (null != context) {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                //调用系统方法验证
                boolean allowed = (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
                if (allowed) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Stops at the first permission that is not granted; a null or empty list returns true, so the
     * answer is only false when a named permission is missing.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (!checkPermission(context, permission)) {
                    return false;
                }
            }
        }
        return true;
    }
}
