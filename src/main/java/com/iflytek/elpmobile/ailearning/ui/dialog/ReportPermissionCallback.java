/*
 * Handles the storage-permission outcome for a ReportDialog. A grant calls the dialog's confirm
 * callback, and a partial denial asks for storage again using the dialog's context and message.
 */
package com.iflytek.elpmobile.ailearning.ui.dialog;

import android.app.Activity;

import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.ailearning.R;

import java.util.List;

class ReportPermissionCallback implements PermissionCallback {
        final ReportDialog dialog;

        ReportPermissionCallback(ReportDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void hasPermission(List<String> passGrantedPermissions, boolean isAllGranted) {
            // onConfirm runs whatever the value of isAllGranted is; a null callback makes the
            // grant a no-op.
            if (dialog.callback != null) {
                dialog.callback.onConfirm();
            }
        }

        @Override
        public void noPermission(List<String> noGrantedPermission, boolean notTip, boolean isAllDenyed) {
            if (!isAllDenyed) {
                // The context is cast to Activity, so the dialog must be built with an Activity
                // context; when every permission is denied, nothing happens.
                PermissionRequester.request((Activity) dialog.context,CustomPermission.PERMISS_STORAGE.getValue(),
                        dialog.context.getResources().getString(R.string.permission_storage_dialog_content),false);
            }
        }
    }
