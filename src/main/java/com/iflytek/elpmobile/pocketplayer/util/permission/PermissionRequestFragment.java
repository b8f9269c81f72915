/*
 * Headless fragment for a single system permission request. request writes the names and callback
 * straight into fields and adds the fragment, onCreate asks the system, and
 * onRequestPermissionsResult works out the denied names, removes the fragment and answers once.
 * The fields are not saved in the Bundle, so only the instance created by request can answer.
 */
package com.iflytek.elpmobile.pocketplayer.util.permission;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment without a view that asks the system for permissions and hands the answer to one
 * callback, then removes itself (KDKTPermissionUtils.forceSystemRequest).
 */
public class PermissionRequestFragment extends Fragment {

    private static final String TAG = "KDKTPermissionRequest";
    /**
     * Results carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x4b44;

    private List<String> mPermissions = new ArrayList<>();
    private OnRequestPermissionCallback mCallback;

    static void request(FragmentActivity activity, List<String> permissions, OnRequestPermissionCallback callback) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, instead of throwing.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Recreated by the system after the request that made it: nobody waits for an answer.
            remove();
            return;
        }
        requestPermissions(mPermissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        // The callback is taken and cleared first, so a repeated result delivery stops at the
        // guard above instead of answering twice.
        OnRequestPermissionCallback callback = mCallback;
        mCallback = null;
        FragmentActivity activity = getActivity();
        remove();
        List<String> denied = KDKTPermissionUtils.deniedPermissions(activity, mPermissions);
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        boolean neverAsk = false;
        for (String permission : denied) {
            if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // neverAsk becomes true when any denied name has no rationale to show; with a null
                // activity it stays false.
                neverAsk = true;
            }
        }
        // isAll compares counts: asking for two permissions and losing both gives true, while
        // losing one gives false.
        callback.noPermission(denied, denied.size() == mPermissions.size(), neverAsk);
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
