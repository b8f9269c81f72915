/*
 * Checks runtime permissions through one shared instance, either a set the caller passes or a
 * fixed set of storage and audio permissions. Each check clears a shared list and fills it with
 * the permissions not yet granted, then returns true only if the list stays empty. Below API 23
 * nothing is checked, so both checks return true.
 */
package com.iflytek.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 */

public class PermissionUtils {

    /**
     * Holds only the denied permissions from the most recent check, because every check clears it
     * first.
     */
    private List<String> mApplyPermissionList = new ArrayList<>();
    private String[] mCheckPermissions = {//权限集合
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static PermissionUtils instance;
    private static final int PERMISSION_REQUEST = 1;


    private PermissionUtils() {

    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    //检测权限是否都有
    public boolean hasAllPermissions(Context context, String... checkPermissions) {
        // Clearing first keeps denials from an earlier call from changing this result.
        mApplyPermissionList.clear();
        for (String permission : checkPermissions) {
            // Below API 23 no permission is added, so the method returns true, and an empty
            // argument list also returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    mApplyPermissionList.add(permission);
                }
            }
        }

        // For example, if only RECORD_AUDIO is denied, the list holds that one entry and the
        // method returns false.
        if (!mApplyPermissionList.isEmpty()) {
            return false;
        }
        return true;
    }

    //直接检测权限是否都有
    public boolean hasAllPermissions(Context context) {
        // A null context counts as missing permissions, while the varargs overload has no such
        // check.
        if (context == null) {
            return false;
        }

        mApplyPermissionList.clear();
          for (String permission : mCheckPermissions) {//权限检测完成后, 还缺哪些权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    mApplyPermissionList.add(permission);
                }
            }
        }

        if (!mApplyPermissionList.isEmpty()) {
            return false;
        }
        return true;
    }
}
