/*
 * Builds and shows an app-update prompt from an UpdateInfo and routes the user's choice to an
 * UpdateActionListener. showUpdateDialog picks a layout by update type: forced updates offer only
 * exit or update, and suggested updates offer update and dismiss, plus skip when hasCancel is
 * true. Choosing update either opens the app market through goToStore or enters startDownloadFlow.
 * startDownloadFlow lets UpdateInterceptorManager claim the flow before checking the
 * install-unknown-apps permission, and a missing permission leads through showPermissionDialog to
 * requestInstallPermission. The dialog field is the shared state: every show path stores the
 * created dialog, several button handlers clear it, and dismiss closes and clears it. The
 * permission paths cast context to Activity, so they need an Activity context.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.logging.LogHelper;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionFragment;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.update.interceptor.UpdateInterceptorManager;
import com.iflytek.elpmobile.framework.ui.widget.UpdateMessageBox;
import com.iflytek.elpmobile.framework.utils.DialogAspectJ2;
import com.iflytek.elpmobile.framework.utils.GoToStoreUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级对话框
 */
public class UpdateDialog {
    /**
     * Dialog created by the last showUpdateDialog call; null before any show, after dismiss, and
     * after any button handler that clears it, which makes a later dismiss a no-op.
     */
    private Dialog dialog;

    /**
     * Used for resources and for the finishing check, and cast to Activity by the permission
     * requests.
     */
    private Context context;

    private UpdateInfo updateInfo;

    /**
     * May be null; every handler checks it first, so with no listener the update buttons do
     * nothing.
     */
    private UpdateActionListener listener;


    /**
     * Only stores the arguments; nothing is shown until showUpdateDialog is called.
     */
    public UpdateDialog(Context context, UpdateInfo updateInfo,
                        UpdateActionListener listener) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.listener = listener;
    }

    public void dismiss() {
        // Reading the field once keeps the null check and the dismiss call on the same dialog
        // instance.
        Dialog currentDialog = dialog;
        if (currentDialog != null) {
            // 对 dismiss 调用织入的切面
            JoinPoint joinPoint = Factory.makeJP(dismissCallPoint, this, currentDialog);
            // The nested finally blocks make both aspect callbacks run even if Dialog.dismiss
            // throws, and the second callback run even if the first throws.
            try {
                currentDialog.dismiss();
            } finally {
                try {
                    DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
                } finally {
                    DialogAspectJ2.getInstance().onDialogDismiss(joinPoint);
                }
            }
            // Cleared only after the callbacks; if any of them throws, the exception propagates
            // and the field keeps the old dialog.
            dialog = null;
        }
    }

    /**
     * hasCancel matters only for suggested updates: true gives the three-handler layout with a
     * skip option, false gives the two-button HTML dialog.
     */
    public void showUpdateDialog(boolean hasCancel) {
        StringBuffer msgBuffer = new StringBuffer();
        // The fixed welcome prefix is added only when a version string is present; the description
        // or a default sentence always follows it.
        if (!TextUtils.isEmpty(updateInfo.getAppVersion())) {
            msgBuffer.append("欢迎升级");
            msgBuffer.append("小鹰爱学");
        }
        if (!TextUtils.isEmpty(updateInfo.getUpdateDesc())) {
            // Numbered items are split onto separate lines, e.g. "1、a2、b" becomes
            // "<br/>1、a<br/>2、b".
            msgBuffer.append(formatUpdateDesc(updateInfo.getUpdateDesc()));
        } else {
            msgBuffer.append("新版功能更好用，建议您更新到最新版本");
        }

        // 避免页面关闭invalid状态统一处理
        if (context instanceof Activity) {
            // Returning here leaves the dialog field unchanged and calls no listener method.
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // getUpdateType returns an Integer that the switch unboxes, so a null type throws
        // NullPointerException; any value other than 1 or 2 shows nothing.
        switch (updateInfo.getUpdateType()) {
            case UpdateInfo.UPDATE_TYPE_FORCE:
                dialog = UpdateMessageBox.showHtmlDialogWithOptions(context, null,
                        context.getResources().getString(
                                R.string.str_update_exit),
                        context.getResources().getString(
                                R.string.str_update_now_update),
                        msgBuffer.toString(),
                        // 退出按钮
                        new UpdateMessageBox.ButtonListener() {
                            @Override
                            public void onClick2() {
                                // Exits the whole app rather than just closing the dialog; the
                                // dialog field is not cleared.
                                AppCore.getInstance().exitApp();
                            }
                        },
                        // 确认按钮
                        new UpdateMessageBox.ButtonListener() {

                            @Override
                            public void onClick2() {
                                if (listener != null) {
                                    if (updateInfo.isStoreFlag()) {
                                        // 应用市场跳转之前统一申请安装权限
                                        goToStore(context, true);

                                    } else {
                                        // isMust true travels into onUpdateDecision and into
                                        // showPermissionDialog, where cancelling finishes the
                                        // Activity.
                                        startDownloadFlow(true);
                                    }
                                }
                            }
                        }, false, true, false);
                break;
            case UpdateInfo.UPDATE_TYPE_SUGGESTION:
                if (hasCancel) {
                    // The handlers are passed in the order update, skip, dismiss; the update
                    // handler here leaves the dialog field set, unlike the other two.
                    dialog = UpdateMessageBox.showUpdateButtons(context, null,
                            msgBuffer.toString(),
                            new UpdateMessageBox.ButtonListener() {
                                @Override
                                public void onClick2() {
                                    if (listener != null) {
                                        if (updateInfo.isStoreFlag()) {
                                            // 应用市场跳转之前统一申请安装权限
                                            goToStore(context, false);
                                        } else {
                                            startDownloadFlow(false);
                                        }
                                    }
                                }
                            },
                            new UpdateMessageBox.ButtonListener() {
                                @Override
                                public void onClick2() {
                                    if (listener != null) {
                                        listener
                                                .onUpdateSkipped();
                                    }
                                    // Clearing the field means a later dismiss() call does
                                    // nothing.
                                    dialog = null;
                                }
                            },
                            new UpdateMessageBox.ButtonListener() {
                                @Override
                                public void onClick2() {
                                    if (listener != null) {
                                        listener.onUpdateDismissed();
                                    }
                                    dialog = null;
                                }
                            }, false);
                } else {
                    // First handler reports a dismissal and second starts the update; both clear
                    // the dialog field.
                    dialog = UpdateMessageBox.showHtmlDialog(context, null, context
                                    .getResources()
                                    .getString(R.string.str_update_not),
                            context.getResources().getString(
                                    R.string.str_update_update_now),
                            msgBuffer.toString(),
                            new UpdateMessageBox.ButtonListener() {
                                @Override
                                public void onClick2() {
                                    if (listener != null) {
                                        listener.onUpdateDismissed();
                                    }
                                    dialog = null;
                                }
                            },
                            new UpdateMessageBox.ButtonListener() {
                                @Override
                                public void onClick2() {
                                    if (listener != null) {
                                        if (updateInfo.isStoreFlag()) {
                                            // 应用市场跳转之前统一申请安装权限
                                            goToStore(context, false);
                                        } else {
                                            startDownloadFlow(false);
                                        }
                                    }
                                    // Runs after goToStore or startDownloadFlow has only started
                                    // its flow, so the field is cleared before any permission
                                    // result arrives.
                                    dialog = null;
                                }
                            }, false);
                }
                break;
        }
    }

    /****************************************************************
     ** 启动下载流程<br/>
     ** 未被拦截时检测安装未知应用权限，有权限则回调更新接口，<br/>
     ** 否则弹出授权提示<br/>
     ****************************************************************/
    private void startDownloadFlow(final boolean isMust) {
        LogHelper.logWarningWithTag("Update", "启动下载流程");

        UpdateInterceptorManager manager = UpdateInterceptorManager.getInstance();
        // When an interceptor claims the update it receives isMust, the info and the listener, and
        // the permission check below is skipped.
        if (manager.interceptWithCallback(isMust, updateInfo, listener)) {
            return;
        }

        // 检测安装未知应用权限
        PermissionRequester.with((Activity) context).permission(Manifest.permission.REQUEST_INSTALL_PACKAGES).
                request(CustomPermission.PERMISS_INSTALL_PACKAGES.getKey(), CustomPermission.PERMISS_INSTALL_PACKAGES.getValue(),
                        context.getResources().getString(R.string.permission_install_packages_dialog_content),
                        new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> permissionList, boolean isQuitPermissionSet) {
                                // If isQuitPermissionSet is false, the call goes to this
                                // callback's own noPermission with a null list, so every outcome
                                // without the permission ends in showPermissionDialog.
                                if (isQuitPermissionSet) {
                                    LogHelper.logWarningWithTag("Update", "有安装未知应用权限,回调更新接口");
                                    if (listener != null) {
                                        // The false second argument marks a download decision;
                                        // goToStore passes true after opening the market.
                                        listener.onUpdateDecision(isMust, false);
                                    }
                                } else {
                                    LogHelper.logWarningWithTag("Update", "无安装未知应用权限,回调无权限方法");
                                    noPermission(null, false, false);
                                }
                            }

                            @Override
                            public void noPermission(List<String> permissionList, boolean isShowPermissionSet,
                                                     boolean isTipsNeverShowAgain) {
                                LogHelper.logWarningWithTag("Update", "无安装未知应用权限,显示授权提示");
                                showPermissionDialog(isMust);
                            }
                        });
    }

    /**
     * 格式化版本信息<br/>
     * 在每个数字序号前面添加换行符，展示时可以分行展示更直观
     */
    private String formatUpdateDesc(String str) {
        if (str == null)
            return null;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Digits just before '、' have already been copied to the buffer unchanged, so the loop
            // counts them going back from i and deletes that many from the buffer's end. For
            // "1、a2、b" at i=4, j stops at 'a', n=1, the "2" is removed and "<br/>2、" appended. A
            // '、' with no digits before it still gets a line break.
            if (c == '、') {
                // 去掉已追加的序号数字，换行后再连同顿号一起追加
                int n = 0;
                int j = i - 1;
                while (j >= 0) {
                    if (Character.isDigit(str.charAt(j))) {
                        n++;
                    } else {
                        break;
                    }
                    j--;
                }
                for (int k = 0; k < n; k++) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
                buffer.append("<br/>");
                // j+1 is the first digit of the number (or i itself when n is 0), so the substring
                // is the number plus the '、'.
                buffer.append(str.substring(j + 1, i + 1));
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /****************************************************************
     ** 判断应用商店是否安装<br/>
     ****************************************************************/
    private boolean isStoreInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the named package is absent; that
            // is the only path returning false.
            context.getPackageManager().getPackageInfo("com.iflytek.mdmstore",
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // The caught exception is passed to the exception and logging aspects before the stack
            // trace is printed; it is not rethrown.
            JoinPoint joinPoint = Factory.makeJP(packageNotFoundPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            return false;
        }
    }
    private static final JoinPoint.StaticPart packageNotFoundPoint;
    static {
        // Java lets this block assign the three static parts before their declarations appear, and
        // all three are set at class load, before any instance method can use them.
        Factory factory = new Factory("UpdateDialog.java", UpdateDialog.class);
        startActivityFailurePoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig(
                "com.iflytek.elpmobile.framework.ui.update.UpdateDialog",
                "java.lang.Exception",
                "e"), 307);
        packageNotFoundPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig(
                "com.iflytek.elpmobile.framework.ui.update.UpdateDialog",
                "android.content.pm.PackageManager$NameNotFoundException",
                "e"), 316);
        dismissCallPoint = factory.makeSJP("method-call", factory.makeMethodSig("1",
                "dismiss",
                "android.app.Dialog",
                "",
                "",
                "",
                "void"),
                325);
    }

    /**
     * 跳转到应用商店
     */
    private void goToStore(final Context context, final boolean isMust) {

        // In request mode 1 the install permission is checked before opening the market; in any
        // other mode the market opens directly and the listener is never called.
        if (PermissionRequester.getRequestMode() == 1) {

            // this.context is cast for the requester while the parameter context is used for the
            // check and the market; the callers pass the same field, so both refer to one object.
            PermissionRequester.with((Activity) this.context).checkInstallPermission(context, new PermissionCallback() {
                @Override
                public void hasPermission(List<String> permission, boolean isQuitPermissionSet) {
                    // The market opens before the listener hears the decision.
                    GoToStoreUtils.openMarketDetail(context, RequestHeadInfo.APP_PACKAGE_NAME);

                    if (listener != null) {
                        listener.onUpdateDecision(isMust, true);
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean isShowPermissionSet,
                                         boolean isTipsNeverShowAgain) {

                    // Without the permission a forced update exits the app, while a suggested one
                    // is reported as dismissed.
                    if (isMust) {
                        AppCore.getInstance().exitApp();
                    } else {
                        if (listener != null) {
                            listener.onUpdateDismissed();
                        }
                    }
                }
            });
        } else {
            GoToStoreUtils.openMarketDetail(context, RequestHeadInfo.APP_PACKAGE_NAME);
        }
    }

    private static final JoinPoint.StaticPart startActivityFailurePoint;

    /**
     * 打开MDM应用商店详情页<br>
     */
    private void openMdmStore(Context context, String appId) {
        // appId is inserted into the URI as given, with no encoding.
        String uri = "iflytekmdmstore://open?packageName={packageName}"
                .replace("{packageName}", appId);// "{……}"里面是包名
        Intent mStartIP = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // FLAG_ACTIVITY_CLEAR_TASK works only together with FLAG_ACTIVITY_NEW_TASK and clears the
        // target task before the store activity starts.
        mStartIP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            // Any exception, such as no activity handling the scheme, is reported to the aspects
            // and swallowed, so the caller sees no failure.
            context.startActivity(mStartIP);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(startActivityFailurePoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
    }
    private static final JoinPoint.StaticPart dismissCallPoint;

    /**
     * 权限申请对话框
     *
     * @param isMust
     */
    private void showPermissionDialog(final boolean isMust) {

        // First callback is the decline path, second requests the permission; context must already
        // be an Activity for this cast.
        PermissionRequester.showPermissionDialog((Activity) context,
                CustomPermission.PERMISS_INSTALL_PACKAGES.getValue(),
                context.getResources().getString(R.string.permission_install_packages_dialog_content),
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        if (context instanceof Activity) {
                            // A forced update finishes only the current Activity here, unlike
                            // goToStore, which exits the app.
                            if (isMust) {
                                ((Activity) context).finish();
                            } else {
                                if (listener != null) {
                                    listener.onUpdateDismissed();
                                }
                            }
                        }
                    }
                },
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();

                        requestInstallPermission(isMust);
                    }
                }, false);

    }

    /**
     * 申请安装未知应用权限
     *
     * @param isMust
     */

    private void requestInstallPermission(final boolean isMust) {
        // The anonymous ArrayList subclass adds the one install permission in its instance
        // initializer.
        PermissionFragment permissionFragment = PermissionFragment.newInstance(new ArrayList<String>() {
            {
                add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
            }
        });

        permissionFragment.request((Activity) context, new PermissionCallback() {
            @Override
            public void hasPermission(List<String> permission, boolean isQuitPermissionSet) {
                LogHelper.logWarningWithTag("Update", "有安装未知应用权限,回调更新接口");
                if (listener != null) {
                    // Same non-store decision as the granted path in startDownloadFlow.
                    listener.onUpdateDecision(isMust, false);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean isShowPermissionSet,
                                     boolean isTipsNeverShowAgain) {
                LogHelper.logWarningWithTag("Update", "无安装未知应用权限,显示授权提示");
                // A denial here ends the flow with a dismissal, even for a forced update; the
                // prompt is not shown again.
                if (listener != null) {
                    listener.onUpdateDismissed();
                }
            }
        });
    }

    /**
     * 发送更新接口
     */
    private void notifyUpdateResult(boolean isMust) {
        if (listener != null) {
            // Reports a non-store decision, as the granted-permission paths do.
            listener.onUpdateDecision(isMust, false);
        }
    }
}
