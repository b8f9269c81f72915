/*
 * Host hook that receives the activity, the permission names and the callback it must answer
 * later.
 */
package com.iflytek.elpmobile.pocketplayer.util.permission;

import android.app.Activity;

import java.util.List;

/**
 * 宿主 App 实现的权限申请（KDKTManager.setOnRequestPermissionListener）
 */
public interface IRequestPermissionListener {
    void onRequestPermission(Activity activity, List<String> permissions, OnRequestPermissionCallback callback);
}
