/*
 * Opens the photo question search screen only after the camera permission is granted. The
 * permission request is anchored to the current top activity, and its result decides the path. On
 * grant, SearchTopicHomeActivity starts with the given source type; on denial, a denied dialog is
 * shown unless the requester signals cancellation.
 */
package com.iflytek.elpmobile.ailearning.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicHomeActivity;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;

import java.util.List;

public class CameraPermissionHelper {

    /**
     * 错题本打开相机
     */
    public static void startErrorBookSearch(Context context) {
        // Uses the fixed ERROR_BOOK source and otherwise follows the general permission flow.
        startSearchTopicAfterPermission(context, SearchTopicFromType.ERROR_BOOK);
    }

    /**
     * 打开拍题作答
     */
    public static void startSearchTopicAfterPermission(Context context, SearchTopicFromType fromType) {
        Activity topActivity = ActivityUtils.getTopActivity();
        // The requester is built on the top activity rather than the passed context; the context
        // only supplies strings and starts the next screen.
        PermissionRequester permissionRequester = PermissionRequester.with(topActivity);
        permissionRequester.permission(Manifest.permission.CAMERA)
                .request(CustomPermission.PERMISS_CAMERA.getKey(), CustomPermission.PERMISS_CAMERA.getValue(),
                        context.getResources().getString(R.string.permission_camera_dialog_content),
                        new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The source type captured from the caller is forwarded unchanged,
                                // so the search screen knows where it was opened from.
                                SearchTopicHomeActivity.start(context, fromType);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick, boolean shouldCancel) {
                                if (!shouldCancel) {
                                    // The top activity is looked up again at denial time instead
                                    // of reusing the one the request was made on.
                                    PermissionRequester.showPermissionDeniedDialog(ActivityUtils.getTopActivity(),
                                            CustomPermission.PERMISS_CAMERA.getValue(),
                                            context.getResources().getString(R.string.permission_camera_dialog_content),
                                            false);
                                }
                            }
                        });
    }
}
