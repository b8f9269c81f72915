/*
 * A headless fragment that keeps its permission list in its arguments. It first checks which
 * permissions are missing. Only when some are, it attaches itself to the activity and asks the
 * system for those. onRequestPermissionsResult splits the answer into granted and denied, reports
 * through the callback stored by request, and then removes the fragment. request must therefore
 * run before any result can be delivered.
 */
package com.iflytek.app.zxcorelib.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的 Fragment：向系统申请权限并把结果交给 PermissionCallback
 */
public class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x1101;

    private PermissionCallback callback;

    public static PermissionFragment newInstance(ArrayList<String> permissions) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(args);
        return fragment;
    }

    private List<String> getPermissions() {
        // Missing arguments or a missing list give an empty list. A request with no permissions
        // therefore reports success at once.
        List<String> permissions = getArguments() == null ? null : getArguments().getStringArrayList(KEY_PERMISSIONS);
        return permissions == null ? new ArrayList<String>() : permissions;
    }

    /**
     * 已全部授予时直接回调 hasPermission；否则（须为 FragmentActivity）向系统申请
     */
    public void request(Activity activity, PermissionCallback callback) {
        // Stored before any check, so that onRequestPermissionsResult can report later.
        this.callback = callback;
        List<String> permissions = getPermissions();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Everything was already granted, so the system is not asked and the full requested
            // list is reported.
            callback.hasPermission(permissions, true);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            // Without a FragmentActivity this fragment cannot be attached, so the missing
            // permissions are reported as denied without asking the system.
            callback.noPermission(denied, false, false);
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(this, getClass().getName()).commitNowAllowingStateLoss();
        // Only the permissions found missing are requested.
        requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes return before the removal at the end.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            // An entry with no matching grant result counts as denied, so an empty grantResults
            // array denies every permission.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A denial with no rationale to show marks the whole result as never-ask-again.
                // For example, if camera is denied with a rationale and microphone without one,
                // the flag is true.
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (callback != null) {
            if (denied.isEmpty()) {
                // Reports the full list from the arguments, including permissions that were
                // granted before the request.
                callback.hasPermission(getPermissions(), true);
            } else {
                callback.noPermission(denied, neverAskAgain, false);
            }
        }
        // Removes itself after each handled result, so the next request attaches a fresh fragment.
        // Allowing state loss lets this commit run even after the activity has saved its state.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
