/*
 * Builds permission requests. with(activity) starts one, permission(...) appends names in call
 * order, and one of the request methods finishes it. request answers at once through hasPermission
 * when every name is already granted; otherwise it acts as forceRequest, which hands a copy of the
 * list to the host's IRequestPermissionListener held by KDKTManager. forceSystemRequest asks the
 * system instead, through PermissionRequestFragment. The static helpers check grant state and open
 * settings, and deniedPermissions is shared with the fragment.
 */
package com.iflytek.elpmobile.pocketplayer.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请：已授权时直接回调，否则交给宿主的 IRequestPermissionListener
 */
public final class KDKTPermissionUtils {

    private final Activity mActivity;

    /**
     * Duplicates are kept; callbacks and the host receive copies, so they cannot change this list.
     */
    private final List<String> mPermissions = new ArrayList<>();

    private KDKTPermissionUtils(Activity activity) {
        mActivity = activity;
    }

    public static KDKTPermissionUtils with(Activity activity) {
        return new KDKTPermissionUtils(activity);
    }

    public KDKTPermissionUtils permission(String... permissions) {
        if (permissions != null) {
            mPermissions.addAll(Arrays.asList(permissions));
        }
        return this;
    }

    /**
     * Several permission groups at once (KDKTPermission.Group).
     */
    public KDKTPermissionUtils permission(String[]... groups) {
        if (groups != null) {
            for (String[] group : groups) {
                // Each group goes through the String... overload, so a null group is skipped
                // there.
                permission(group);
            }
        }
        return this;
    }

    public void request(OnRequestPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        // A null activity fails this check; an empty list passes it, so hasPermission then gets an
        // empty list with isAll true.
        if (isHasPermission(mActivity, mPermissions.toArray(new String[0]))) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        forceRequest(callback);
    }

    /**
     * 不论是否已授权都交给宿主申请（宿主会再次给出说明）
     */
    public void forceRequest(OnRequestPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        // The host listener is read at call time. With none set, or with no activity, the caller
        // hears noPermission at once with quick false.
        IRequestPermissionListener listener = KDKTManager.getInstance().mRequestPermissionListener;
        if (listener != null && mActivity != null) {
            listener.onRequestPermission(mActivity, new ArrayList<>(mPermissions), callback);
        } else {
            callback.noPermission(deniedPermissions(mActivity, mPermissions), false);
        }
    }

    /**
     * Asks the system directly, without the host's explanation flow: the system dialog's answer
     * comes back through a fragment added to the activity for the request. An activity that
     * cannot hold one goes through the host as forceRequest does.
     */
    public void forceSystemRequest(OnRequestPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (!(mActivity instanceof FragmentActivity) || ((FragmentActivity) mActivity).isFinishing()) {
            forceRequest(callback);
            return;
        }
        // The fragment gets its own copy of the names, and its answer arrives later, after the
        // system dialog.
        PermissionRequestFragment.request((FragmentActivity) mActivity, new ArrayList<>(mPermissions), callback);
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        // A null context or null array gives false; an empty array gives true because nothing is
        // denied.
        return context != null && permissions != null
                && deniedPermissions(context, Arrays.asList(permissions)).isEmpty();
    }

    static List<String> deniedPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // A null context marks every name denied, so callers still get a full list to report.
            if (context == null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 有权限未授权且系统不再弹申请框（用户选了“不再询问”）
     */
    public static boolean checkMorePermissionPermanentDenied(Activity activity, List<String> permissions) {
        for (String permission : deniedPermissions(activity, permissions)) {
            // shouldShowRequestPermissionRationale is also false for a permission that was never
            // asked, so call this only after a denial, or it reports a permanent denial too early.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开本应用的系统设置详情页
     */
    public static void gotoDetailSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 提示去设置中开启权限；finishOnCancel 为 true 时取消即关闭页面
     */
    public static void showPermissionConfirmDialog(final Activity activity, String message, final boolean finishOnCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancelable, so back and outside taps do nothing; only the two buttons close it, and
        // only the negative button can finish the activity.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", (dialog, which) -> gotoDetailSettings(activity))
                .setNegativeButton("取消", (dialog, which) -> {
                    if (finishOnCancel) {
                        activity.finish();
                    }
                })
                .show();
    }
}
