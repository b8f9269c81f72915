/*
 * Requests the storage permission through PermissionRequester with the storage key, label and
 * dialog message. A grant runs the caller's callback. A refusal with quick false shows a denial
 * dialog with the same label and message.
 */
package com.iflytek.elpmobile.utils;

import android.app.Activity;

import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.framework.R;

import java.util.List;

/**
 * 权限请求工具类，封装 PermissionRequester 的常用权限申请逻辑
 */
public class PermissionHelper {

    /**
     * Only a grant is reported; a refusal never reaches this callback.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
    }

    /**
     * 申请存储权限
     * @param activity 调用方 Activity
     * @param callback 权限授予后的回调
     * @param params   传给 PermissionRequester.permissions() 的权限数组
     */
    public static void requestStoragePermission(final Activity activity,
                                                final PermissionCallback callback,
                                                String[]... params) {
        // params arrives as an array of String arrays and is handed on unchanged; with no extra
        // arguments it is an empty array, not null.
        PermissionRequester.with(activity).permissions(params)
                .request(CustomPermission.PERMISS_STORAGE.getKey(),
                        CustomPermission.PERMISS_STORAGE.getValue(),
                        activity.getResources().getString(R.string.permission_storage_dialog_content),
                        new com.iflytek.app.zxcorelib.utils.permission.PermissionListener() {
                            @Override
                            public void hasPermission(List<String> permissions, boolean isAllRequest) {
                                // A null callback is allowed, in which case a grant does nothing
                                // here.
                                if (callback != null) {
                                    callback.onPermissionGranted();
                                }
                            }

                            @Override
                            public void noPermission(List<String> permissions, boolean isAllRequest,
                                                     boolean quick) {
                                // When quick is true the refusal ends silently, with no dialog and
                                // no callback.
                                if (!quick) {
                                    PermissionRequester.showDeniedDialog(activity,
                                            CustomPermission.PERMISS_STORAGE.getValue(),
                                            activity.getResources().getString(R.string.permission_storage_dialog_content),
                                            false);
                                }
                            }
                        });
    }
}
