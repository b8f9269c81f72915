/*
 * Lazily created, process-wide singleton that checks and installs a downloaded APK. Callers set
 * the download info and call getDlFileName, which builds the APK path and keeps it in
 * mDownLoadPath. onInstallAPK then compares the file's MD5 with the server value. On a match it
 * schedules installation on the UI thread; otherwise it shows a toast and deletes the file. Both
 * fields are shared state that these earlier calls must set first.
 */
package com.iflytek.elpmobile.pocketplayer.download;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;

import java.io.File;
import java.text.MessageFormat;

public class DownloadAppHelper {

    /**
     * volatile makes sure that the double-checked read in getInstance never sees a half-built
     * instance.
     */
    private volatile static DownloadAppHelper sInstance;

    private DownLoadAppInfo mDownLoadInfo;
    private String mDownLoadPath = "";

    /**
     * 校验是否一致
     */
    private boolean checkMd5() {
        // With no info set the check fails, so onInstallAPK shows the error and deletes the file.
        if (mDownLoadInfo == null) {
            return false;
        }
        String serverMd5 = mDownLoadInfo.getMD5();
        String nativeMd5 = MD5Utils.MD5(new File(mDownLoadPath));
        String log = MessageFormat.format("serverMd5:{0},nativeMd5:{1}", serverMd5, nativeMd5);
        // The comparison ignores case, so an uppercase and a lowercase hex digest of the same
        // bytes still match.
        return StringUtils.equalsIgnoreCase(serverMd5, nativeMd5);
    }

    public static DownloadAppHelper getInstance() {
        if (sInstance == null) {
            synchronized (DownloadAppHelper.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (sInstance == null) {
                    sInstance = new DownloadAppHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 安装apk文件
     */
    private void installAPK(final File f, Context callContext) {
        // A missing file returns quietly, with no toast.
        if (!f.exists()) {
            return;
        }
        // Installation starts after 1000 ms on the UI thread. Any exception from
        // AppUtils.installApp is caught and answered with a fixed toast.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            try {
                AppUtils.installApp(f);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("\u6ca1\u6709\u627e\u5230\u6253\u5f00\u6b64\u7c7b\u6587\u4ef6\u7684\u7a0b\u5e8f");
                String log = "[installAPK][DownloaderService] failed. exception=" + e.getMessage();
            }
        }, 1000);
    }

    /**
     * 提示文件解析错误
     */
    private void showParseError() {
        ToastUtils.showShort("\u6587\u4ef6\u89e3\u6790\u9519\u8bef");
        // The file is deleted, so a later checkDownloaded reports it as not yet downloaded.
        FileUtils.delete(new File(mDownLoadPath));
    }

    /**
     * 是否还未下载
     */
    public boolean checkDownloaded() {
        // A result of true means there is nothing to install yet: the path is empty, or the file
        // does not exist. It is false only once the file at the remembered path exists.
        if (!TextUtils.isEmpty(mDownLoadPath)) {
            return !FileUtils.isFileExists(mDownLoadPath);
        }
        return true;
    }

    public String getDlFileName(DownLoadAppInfo downLoadAppInfo) {
        String downLoadFileName = "";
        if (downLoadAppInfo != null) {
            // The directory is created before the path is returned, so the downloader can write
            // into it.
            FileUtils.createOrExistsDir(AppInfo.APP_PATH);
            // For example, version 2.1.0 gives APP_PATH + "/AiLearning_Android_2.1.0.apk". A null
            // info returns "" and leaves mDownLoadPath as it was.
            downLoadFileName = AppInfo.APP_PATH + "/" + "AiLearning_Android_" + downLoadAppInfo.getAppVersion() + ".apk";
            mDownLoadPath = downLoadFileName;
        }
        return downLoadFileName;
    }

    /**
     * 安装apk
     */
    public boolean onInstallAPK(Context callContext) {
        //MD5 校验
        if (checkMd5()) {
            installAPK(new File(mDownLoadPath), callContext);
            // true only means the install was scheduled; the delayed install can still fail later.
            return true;
        } else {
            showParseError();
        }
        return false;
    }

    public void setDownLoadInfo(DownLoadAppInfo mDownLoadInfo) {
        this.mDownLoadInfo = mDownLoadInfo;
    }
}
