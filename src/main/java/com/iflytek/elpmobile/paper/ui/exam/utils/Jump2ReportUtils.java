/*
 * Routes to the exam report according to the user config's H5 report setting. openNewReport opens
 * the H5 report screen for an exam only when the setting is 1, logging the visit and waiting for
 * storage permission. openReport acts only when the setting is 2, logging and showing a "not
 * supported yet" toast.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.paper.ui.exam.activity.ExamH5ReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.PermissionHelper;

/**
 *
 * 跳转逻辑
 */
public class Jump2ReportUtils {

    /**
     * 去新报告
     */
    public static void openNewReport(final Context context, final String examId){
        if (context == null || UserConfig.getInstance().isOpenH5Report() != 1 || TextUtils.isEmpty(examId)) {
            return;
        }
        // Logged with "0" before permission is asked, so the visit is recorded even if permission
        // is refused; openReport logs "1" instead.
        OperateRecord.logNewReportType(examId, "0");
        // The context is cast to Activity, so a non-Activity context throws here; the screen only
        // opens from the granted callback.
        PermissionHelper.requestStoragePermission((Activity) context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent();
                intent.putExtra("examId", examId);
                intent.setClass(context, ExamH5ReportActivity.class);
                context.startActivity(intent);
            }
        }, PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS);
    }

    public static void openReport(final Context context,Intent intent, String examId) {
        if (context == null || intent == null) {
            return;
        }
        int isOpenNewReport = UserConfig.getInstance().isOpenH5Report();
        if (isOpenNewReport == 2) {
            if (!TextUtils.isEmpty(examId)) {
                OperateRecord.logNewReportType(examId, "1");
            }
            // The toast shows even when examId is empty; only the log is skipped.
            ToastUtils.show(context,"暂不支持此功能",0);
        }
    }
}
