/*
 * A fluent entry point for permission requests. with(activity) makes a requester, the permission
 * methods collect names into its list, and each request hands that list to a new
 * PermissionFragment. A static mode, set from outside through setPopAppList, decides whether
 * request(key, name, content, callback) shows an explanation dialog before the system prompt.
 * Static helpers show a dialog that leads the user to the app's settings page after a denial. Many
 * public methods are aliases that forward to one another.
 */
package com.iflytek.app.zxcorelib.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 权限申请：with(activity).permission(...).request(...)。
 * 权限模式（服务端下发的 popAppList）为 1 时，先弹说明框再向系统申请。
 */
public class PermissionRequester {

    /**
     * Shared by every requester in the process. It starts at 0, so the explanation dialog is off
     * until the mode is set to 1.
     */
    private static int permissionMode;

    private final Activity activity;
    /**
     * Names are appended in call order and duplicates are kept.
     */
    private final ArrayList<String> permissions = new ArrayList<>();

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public static void setPopAppList(int mode) {
        permissionMode = mode;
    }

    public static int getPermissionMode() {
        return permissionMode;
    }

    public static int getRequestMode() {
        // Returns the same value as getPermissionMode.
        return permissionMode;
    }

    /**
     * Stops at the first permission that is not granted. An empty argument list returns true.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionRequester permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public PermissionRequester permissions(String... permissions) {
        return permission(permissions);
    }

    /**
     * Appends each group in order. For example, {A, B} then {C} gives A, B, C.
     */
    public PermissionRequester permissions(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    public PermissionRequester setPermissionGroup(String... permissions) {
        return permission(permissions);
    }

    /**
     * 直接向系统申请
     */
    public void request(Activity activity, PermissionCallback callback) {
        // Each call makes a new fragment. The activity passed here is used for the request, not
        // the one given to with.
        PermissionFragment.newInstance(permissions).request(activity, callback);
    }

    /**
     * name 为权限的显示名，content 为说明；权限模式为 1 时先弹说明框
     */
    public void request(String key, String name, String content, PermissionCallback callback) {
        // Any mode other than 1 goes straight to the system request.
        if (permissionMode == 1) {
            requestWithDialog(key, name, content, callback);
        } else {
            request(activity, callback);
        }
    }

    /**
     * 未全部授予时先弹说明框，同意后向系统申请，取消则回调 noPermission
     */
    public void requestWithDialog(String key, String name, String content, final PermissionCallback callback) {
        // If everything is already granted, the dialog is skipped. An empty list takes this path
        // too.
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            callback.hasPermission(permissions, true);
            return;
        }
        CommonDialog.showConfirmDialog(activity, name + "权限说明", "取消", "同意", content,
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        // Cancelling reports every collected permission as denied, with the third
                        // flag true. The fragment's reports always pass false there, so a caller
                        // can tell a refusal in this dialog from a system denial.
                        callback.noPermission(permissions, false, true);
                    }
                }, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        // Agreeing goes on to the system request, using the activity given to
                        // with.
                        request(activity, callback);
                    }
                }, false);
    }

    /**
     * 安装未知应用权限（Android 8.0 起）
     */
    public void checkInstallPermission(Context context, PermissionCallback callback) {
        // Wraps the single permission only for reporting; it is never requested.
        List<String> install = Arrays.asList(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        // Below Android 8.0 there is no per-app install switch, so the permission counts as
        // granted. From 8.0 on, canRequestPackageInstalls decides. The requester's own list is not
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls()) {
            callback.hasPermission(install, true);
        } else {
            callback.noPermission(install, false, false);
        }
    }

    /**
     * 权限被拒后的提示：去设置页打开权限；finishOnCancel 为 true 时取消即关闭页面
     */
    public static void showSettingDialog(final Activity activity, String name, String content, final boolean finishOnCancel) {
        showPermissionDialog(activity, name, content, new CommandCallback() {
            @Override
            public void commandHandler() {
                // Cancelling closes the activity only when finishOnCancel is true.
                if (finishOnCancel) {
                    activity.finish();
                }
            }
        }, new CommandCallback() {
            @Override
            public void commandHandler() {
                openAppSettings(activity);
            }
        }, false);
    }

    public static void showPermissionDialog(Activity activity, String name, String content,
                                            CommandCallback cancelCallback, CommandCallback settingCallback, boolean cancelable) {
        // The title is the permission's display name with a fixed suffix. Both callbacks and
        // cancelable are passed to CommonDialog unchanged.
        CommonDialog.showConfirmDialog(activity, name + "权限未开启", "取消", "去设置", content, cancelCallback, settingCallback, cancelable);
    }

    public static void showPermissionDialog(Activity activity, String name, String content, boolean finishOnCancel) {
        // This and the five methods that follow all forward to showSettingDialog with the same
        // arguments.
        showSettingDialog(activity, name, content, finishOnCancel);
    }

    public static void showDeniedDialog(Activity activity, String name, String content, boolean finishOnCancel) {
        showSettingDialog(activity, name, content, finishOnCancel);
    }

    public static void showPermissionDeniedDialog(Activity activity, String name, String content, boolean finishOnCancel) {
        showSettingDialog(activity, name, content, finishOnCancel);
    }

    public static void showPermissionSettingDialog(Activity activity, String name, String content, boolean finishOnCancel) {
        showSettingDialog(activity, name, content, finishOnCancel);
    }

    public static void showSettingsDialog(Activity activity, String name, String content, boolean finishOnCancel) {
        showSettingDialog(activity, name, content, finishOnCancel);
    }

    /**
     * Although it shares the name request with the instance methods, this static overload only
     * shows the settings dialog and requests nothing.
     */
    public static void request(Activity activity, String name, String content, boolean finishOnCancel) {
        showSettingDialog(activity, name, content, finishOnCancel);
    }

    private static void openAppSettings(Activity activity) {
        // The package URI opens this app's details page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
