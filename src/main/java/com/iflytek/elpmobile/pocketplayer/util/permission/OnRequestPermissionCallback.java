package com.iflytek.elpmobile.pocketplayer.util.permission;

import android.text.TextUtils;

import java.util.List;

/**
 * 权限申请结果。permissionPrompt 是宿主在申请和被拒时给用户看的说明。
 */
public abstract class OnRequestPermissionCallback {

    private final String permissionPrompt;

    public OnRequestPermissionCallback(String permissionPrompt) {
        this.permissionPrompt = permissionPrompt;
    }

    public String getPermissionPrompt() {
        return permissionPrompt;
    }

    /**
     * 有说明文字时宿主在被拒后已经提示过用户，调用方不必再弹去设置的对话框
     */
    public boolean hasShowNoPermissionPrompt() {
        return !TextUtils.isEmpty(permissionPrompt);
    }

    public abstract void hasPermission(List<String> granted, boolean isAll);

    public abstract void noPermission(List<String> denied, boolean quick);

    /**
     * A denial with both of the asker's flags: isAll (every permission asked was refused) and
     * quick (the system no longer shows its dialog). Unless overridden it is the two-argument
     * form with quick.
     */
    public void noPermission(List<String> denied, boolean isAll, boolean quick) {
        noPermission(denied, quick);
    }
}
