/*
 * Formats the remaining eye-protection time and opens an eye-protection settings screen once
 * overlay drawing is allowed. Both launch methods use canDrawOverlays to decide whether they can
 * open the screen at once. If not, they request SYSTEM_ALERT_WINDOW through PermissionRequester
 * and open the screen only from the granted callback. The two launch methods differ only in the
 * activity they open, so a change to the permission flow has to be made in both.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.padmine.PadProtectEyeSettingActivity;
import com.iflytek.protecteye.ProtectEyesManager;

import java.util.List;

/**
 * <p>护眼功能辅助类</p>
 */
public class ProtectEyeHelper {

    /**
     * Gives whole minutes, truncated by integer division: 119999 ms becomes "1分钟" and 59999 ms
     * becomes "0分钟". It returns an empty string for a null context, when protection is closed, or
     * when the remaining time is zero or negative.
     */
    public static String remainingText(Context context) {
        if (context == null) {
            return "";
        }
        String text = "";
        if (ProtectEyesManager.getInstance().isOpen()) {
            long leftTime = ProtectEyesManager.getInstance().getMillisInFuture();
            if (leftTime > 0) {
                text = leftTime / 60000 + "分钟";
            }
        }
        return text;
    }

    /**
     * Below API 23 there is no runtime overlay check, so the permission counts as granted there.
     */
    private static boolean canDrawOverlays(Context context) {
        boolean canDrawOverlays;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = Settings.canDrawOverlays(context);
        } else {
            // SYSTEM_ALERT_WINDOW 权限默认通过
            canDrawOverlays = true;
        }
        return canDrawOverlays;
    }

    /**
     * Opens ProtectEyeSettingActivity directly when overlays are allowed. Otherwise the screen
     * opens only after the requester reports the permission as granted.
     */
    public static void checkOverlayPermissionAndLaunch(final Activity activity) {
        if (activity == null) {
            return;
        }
        boolean isCanDrawOverlays = canDrawOverlays(activity);
        if (!isCanDrawOverlays) {
            PermissionRequester.with(activity).permission("android.permission.SYSTEM_ALERT_WINDOW")
                    .request(CustomPermission.PERMISS_SYSTEM_ALERT_WINDOW.getKey(),
                    CustomPermission.PERMISS_SYSTEM_ALERT_WINDOW.getValue(),
                    activity.getResources().getString(R.string.permission_alert_window_dialog_content),
                    new PermissionCallback() {
                        @Override
                        public void hasPermission(List<String> perms, boolean isBack) {
                            // This is the only path that opens the screen after a request, so a
                            // denial leaves the user on the calling activity.
                            ProtectEyeSettingActivity.launch(activity);
                        }

                        @Override
                        public void noPermission(List<String> deniedPerms, boolean isBack, boolean isAsk) {
                            // When the callback reports isAsk as false, a settings dialog is shown
                            // with the same permission value and message text. Any other denial
                            // ends without further action.
                            if (!isAsk) {
                                PermissionRequester.showSettingDialog(activity, CustomPermission.PERMISS_SYSTEM_ALERT_WINDOW.getValue(),
                                        activity.getResources().getString(R.string.permission_alert_window_dialog_content), false);
                            }
                        }
                    });
        } else {
            ProtectEyeSettingActivity.launch(activity);
        }
    }

    /**
     * Pad counterpart of checkOverlayPermissionAndLaunch with the same permission flow; it opens
     * PadProtectEyeSettingActivity instead.
     */
    public static void checkOverlayPermissionAndLaunchPad(final Activity activity) {
        if (activity == null) {
            return;
        }
        boolean isCanDrawOverlays = canDrawOverlays(activity);
        if (!isCanDrawOverlays) {
            PermissionRequester.with(activity).permission("android.permission.SYSTEM_ALERT_WINDOW")
                    .request(CustomPermission.PERMISS_SYSTEM_ALERT_WINDOW.getKey(),
                    CustomPermission.PERMISS_SYSTEM_ALERT_WINDOW.getValue(),
                    activity.getResources().getString(R.string.permission_alert_window_dialog_content),
                    new PermissionCallback() {
                        @Override
                        public void hasPermission(List<String> perms, boolean isBack) {
                            PadProtectEyeSettingActivity.launch(activity);
                        }

                        @Override
                        public void noPermission(List<String> deniedPerms, boolean isBack, boolean isAsk) {
                            if (!isAsk) {
                                PermissionRequester.showSettingDialog(activity, CustomPermission.PERMISS_SYSTEM_ALERT_WINDOW.getValue(),
                                        activity.getResources().getString(R.string.permission_alert_window_dialog_content), false);
                            }
                        }
                    });
        } else {
            PadProtectEyeSettingActivity.launch(activity);
        }
    }
}
