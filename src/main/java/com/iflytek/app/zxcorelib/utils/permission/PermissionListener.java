package com.iflytek.app.zxcorelib.utils.permission;

/**
 * 权限申请结果回调，同 PermissionCallback
 */
public interface PermissionListener extends PermissionCallback {
}
