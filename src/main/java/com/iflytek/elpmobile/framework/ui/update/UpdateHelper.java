/*
 * Fetches update configuration over the network, parses it into an UpdateInfo and decides whether
 * to report no update, report a skip, or show an update dialog. checkUpdate starts the request,
 * and its success callback feeds handleUpdateResponse. That method stores the parsed info in a
 * field that getApkPath and onUpdateDecision read later. The dialog reports back through the
 * UpdateActionListener methods. onUpdateDecision starts the download service when no tips are
 * needed, then forwards the outcome to the UpdateCallback. The lifecycle checks apply only when
 * the context is an Activity.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.logging.LogHelper;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.update.interceptor.UpdateInterceptorManager;
import com.iflytek.elpmobile.framework.ui.user.UserUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.io.File;
import java.util.List;

public class UpdateHelper implements UpdateActionListener {

    private final Context context;
    /**
     * Null until handleUpdateResponse parses a response; each new response replaces it.
     */
    private UpdateInfo updateInfo;
    private UpdateDialog dialog;
    /**
     * Written only by getApkPath, always ending with a slash.
     */
    private String downloadDirPath;

    /**
     * May be null; handleUpdateResponse checks it before each call.
     */
    private final UpdateCallback callback;
    private final int maxTries = 200;
    /**
     * When false, handleUpdateResponse reports onUpdateSkipped right after onInfoReceived and
     * shows no dialog.
     */
    private boolean checkOnly = false;

    // 跳过已忽略的
    private boolean skipIgnored = false;

    private boolean foregroundFlag = false;
    /**
     * Lets checkUpdate process a successful response even when context is null.
     */
    private boolean allowNullContext;

    /**
     * When true, handleUpdateResponse still runs every check and callback but creates no dialog.
     */
    public void setDialogSuppressed(boolean dialogSuppressed) {
        this.dialogSuppressed = dialogSuppressed;
    }

    private boolean dialogSuppressed = false;

    /**
     * allowNullContext stays false with this constructor.
     */
    public UpdateHelper(Context context, boolean checkOnly, UpdateCallback callback, boolean skippedIgnored, boolean isForegroundFlag) {
        this.context = context;
        this.checkOnly = checkOnly;
        this.skipIgnored = skippedIgnored;
        this.foregroundFlag = isForegroundFlag;
        this.callback = callback;
    }

    public UpdateHelper(Context context, boolean checkOnly, UpdateCallback callback, boolean skippedIgnored, boolean isForegroundFlag, boolean allowNullContext) {
        this.context = context;
        this.checkOnly = checkOnly;
        this.skipIgnored = skippedIgnored;
        this.foregroundFlag = isForegroundFlag;
        this.callback = callback;
        this.allowNullContext = allowNullContext;
    }

    /**
     * Builds the APK target in the app download directory, creating the directory if absent; app
     * version 9.1.0 gives .../download/ZhiXueApp_Android_9.1.0.apk. Needs updateInfo to be set
     * first.
     */
    private String getApkPath() {
        String apkPath = AppInfo.APP_PATH + "/download/";
        File directory = new File(apkPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        downloadDirPath = directory.getAbsolutePath() + "/";
        return downloadDirPath + "ZhiXueApp_Android_" + updateInfo.getAppVersion() + ".apk";

    }

    /**
     * Matches DownloaderService by class name in the running-services list; Integer.MAX_VALUE
     * requests the whole list.
     */
    private boolean isDownloadServiceRunning() {
        ActivityManager actvityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = actvityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (DownloaderService.class.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUpdateDecision(boolean isForceUpgrade, boolean isNeedTips) {

        // 检查是否需要被插拔组件拦截
        boolean isIntercepted = UpdateInterceptorManager.getInstance().shouldIntercept(updateInfo);
        // Returning here skips both the download and the callback.
        if (isIntercepted) {
            return;
        }

        // When isNeedTips is false the download starts here; when it is true only the callback
        // below is notified.
        if (!isNeedTips) {
            // Keeps a second download from starting while DownloaderService is already running.
            if (!isDownloadServiceRunning()) {
                LogHelper.logWarningWithTag("Update","Helper 更新回调，!isServiceRunning" + (updateInfo == null ? "==null" : " !=null"));
                if (updateInfo != null) {

                    // An empty download URL starts nothing, but the callback below still fires.
                    if (!TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
                        // The extras url, filePath and UpdateInfo carry the source, destination
                        // and info to the service.
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("url", updateInfo.getDownloadUrl());
                        bundle.putString("filePath", getApkPath());
                        bundle.putSerializable("UpdateInfo", updateInfo);

                        Intent intent = new Intent(context, DownloaderService.class);
                        intent.putExtras(bundle);
                        // From Android O, background apps cannot start plain services, so
                        // startForegroundService is used; the service then has to call
                        // startForeground promptly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LogHelper.logWarningWithTag("Update","startForegroundService");
                            context.startForegroundService(intent);
                        } else {
                            LogHelper.logWarningWithTag("Update","startService");
                            context.startService(intent);
                        }
                    }
                }
            } else {
                LogHelper.logWarningWithTag("Update","Helper 更新回调，isServiceRunning");
            }
        }
        // Reached on every path except interception, whether or not a download was started.
        callback.onUpdateDecision(isForceUpgrade, isNeedTips);
    }


    @Override
    public void onUpdateDismissed() {
        callback.onUpdateDismissed();
    }

    @Override
    public void onUpdateSkipped() {
        callback.onUpdateSkipped();
    }

    /**
     * 解析更新信息并决定是否弹出更新框
     */
    public void handleUpdateResponse(String json, boolean preLogin) {
        // Checks run in this order: empty JSON, missing info or update code, pre-login mismatch,
        // info reported, checkOnly, ignored version, finishing Activity, dialog. Any exception,
        // including a parse failure, ends as onNoUpdate.
        try {
            if (TextUtils.isEmpty(json)) {
                if (callback != null) {
                    callback.onNoUpdate();
                }
                return;
            }

            updateInfo = GsonUtils.fromJson(json, UpdateInfo.class);
            if (updateInfo == null || TextUtils.isEmpty(updateInfo.getUpdateCode())) {
                if (callback != null) {
                    callback.onNoUpdate();
                }
                return;
            }
            // A missing update type defaults to 2, which is the only type the ignore check below
            // accepts.
            if(updateInfo.getUpdateType() == null){
                updateInfo.setUpdateType(2);
            }
            // Without a callback nothing further happens, including the dialog.
            if (callback == null) {
                return;
            }

            updateInfo.setUpdateMsg(updateInfo.getUpdateDesc());

            // Flags that differ are reported as no update; for example, info marked pre-login
            // checked with preLogin false stops here, and matching flags continue.
            if((updateInfo.isPreLogin() && !preLogin) || (!updateInfo.isPreLogin() && preLogin)){
                callback.onNoUpdate();
                return;
            }

            callback.onInfoReceived(updateInfo);

            // Update type 1 passes true; any other type passes false.
            UserUtils.INSTANCE.setLoggedOut(1 == updateInfo.getUpdateType());

            if (!checkOnly) {
                callback.onUpdateSkipped();
                return;
            }

            boolean isIgnored = false;
            // Reads a version saved under this key; the null default means nothing is ignored.
            String versionCode = PreferenceUtils.getString2("KEY_IGNOER_APP_VERSION_CODE",null);
            // Only type 2 can be ignored: a saved 9.1.0 with app version 9.1.0 and type 2 gives
            // true, while type 1 with the same versions stays false.
            if (updateInfo.getUpdateType() != null && updateInfo.getUpdateType() == 2 && !TextUtils.isEmpty(versionCode) && TextUtils.equals(versionCode,updateInfo.getAppVersion())) {
                isIgnored = true;
            }


            // 如果跳过被忽略的更新，不会弹框
            if (skipIgnored && isIgnored) {
                callback.onUpdateSkipped();
                return;
            }

            // Avoids showing a dialog on a finishing or destroyed Activity; no callback is made in
            // this case.
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }

            if (!dialogSuppressed) {
                // The dialog reports back through this helper's listener methods.
                dialog = new UpdateDialog(context, updateInfo, this);
                dialog.showUpdateDialog(skipIgnored);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onNoUpdate();
            }
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate(boolean preLogin) {
        // Results arrive asynchronously. Success reaches handleUpdateResponse only when context is
        // non-null or allowNullContext is set, and the Activity is not finishing. Failures reach
        // onError only for a live Activity context, so other contexts get no failure callback.
        AppCore.getInstance().getNetworkManager().fetchPreLoginConfig(context, preLogin, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (allowNullContext || context != null) {
                    if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        return;
                    }
                    // The cast assumes the response data is a String.
                    handleUpdateResponse((String) data, preLogin);
                }
            }

            @Override
            public void onFailed(int status, String reason) {
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    if (callback != null) {
                        callback.onError(status, reason);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no dialog is held; clearing the field makes a second call a no-op.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
