package com.iflytek.app.zxcorelib.utils.permission;

import java.util.List;

public interface PermissionCallback {

    /**
     * 是否拥有权限
     *
     * @param permissions 权限名，例如：Manifest.permission.READ_PHONE_STATE
     * @param hasPermission 是/否
     */
    void hasPermission(List<String> permissions, boolean hasPermission);

    /**
     * 没有权限
     *
     * @param permissions 权限名，例如：Manifest.permission.READ_PHONE_STATE
     * @param neverAskAgain 不再询问
     * @param hasShowDialog 是否弹了提示框
     */
    void noPermission(List<String> permissions, boolean neverAskAgain, boolean hasShowDialog);
}
