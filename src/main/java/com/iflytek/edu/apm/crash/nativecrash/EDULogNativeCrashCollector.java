/*
 * Connects the KCrash native crash handler to the log pipeline. init registers this object as
 * KCrash's native callback, start first sweeps crash files left from earlier runs and then turns
 * capture on, and onCrash handles the file of a crash as it happens. All handling goes through
 * handleNativeCrashFiles, which runs on the "NATIVE_CRASH" single-run thread. It frees disk space,
 * checks the upload token, stores each non-empty ".native.kcrash" file for upload, zips recent
 * user log files, packs the parsed tombstone with EDULogNativeContentPackHelper and hands the JSON
 * to the collect callback. Configuration, user id and extension fields go into the shared
 * EDULogNativeCrashConfig singleton, which the pack helper reads.
 */
package com.iflytek.edu.apm.crash.nativecrash;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.EDUBaseCollector;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUCrashCallback;
import com.iflytek.edu.apm.base.IEDUCrashCallbackHolder;
import com.iflytek.edu.apm.base.IEDUDataCollector;
import com.iflytek.edu.apm.base.IEDULogDataCollectCallback;
import com.iflytek.edu.apm.base.IEDUNeedUserIdComponent;
import com.iflytek.edu.apm.base.IEDUOfflineFileUpload;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.fileupload.FileUploadManager;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.apm.base.utils.FileUtil;
import com.iflytek.edu.apm.crash.commen.AppLifecycleCallback;
import com.iflytek.edu.apm.crash.commen.EDULogApmLogEnum;
import com.iflytek.edu.apm.crash.commen.kcrash.ICrashCallback;
import com.iflytek.edu.apm.crash.commen.kcrash.KCrash;
import com.iflytek.edu.apm.crash.commen.kcrash.TombstoneParser;
import com.iflytek.edu.log.bizbase.util.DiskSpaceCheckUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class EDULogNativeCrashCollector extends EDUBaseCollector implements IEDUCrashCallbackHolder, IEDUDataCollector, IEDUConfigurableComponent, IEDUNeedUserIdComponent, IEDUOfflineFileUpload, ICrashCallback {

    /**
     * Only files in the KCrash log directory whose names end with this suffix are handled; every
     * other file is skipped.
     */
    private static final String nativeLogSuffix = ".native.kcrash";
    /**
     * Created in init and used inside handleNativeCrashFiles, so init has to run before start or
     * onCrash.
     */
    private EDULogNativeContentPackHelper mLogContentPackHelper;
    private IEDUCrashCallback mIEDUCrashCallback;

    @Override
    public IEDULogDataCollectCallback getCollectCallback() {
        // Falls back to a no-op callback, so packed logs are dropped rather than failing when no
        // callback is set.
        return mIEDULogDataCollectCallback == null ? (logType, content) -> {
        } : mIEDULogDataCollectCallback;
    }

    public IEDUCrashCallback getIEDUCrashCallback() {
        // The default returns an empty string, so the record's uci field stays empty when no
        // callback is registered.
        return mIEDUCrashCallback == null ? new IEDUCrashCallback() {
            @Override
            public String onAppCrash() throws Exception {
                return "";
            }
        } : mIEDUCrashCallback;
    }

    @Override
    public void init(@NotNull Context context) {
        mLogContentPackHelper = new EDULogNativeContentPackHelper();

        KCrash.InitParameters initParameters = new KCrash.InitParameters();
        initParameters.setNativeCallback(this);
        KCrash.nativeCrashInit(context, initParameters);
    }

    @Override
    public void onCrash(String logPath, String emergency) {
        // Crashes reported while the collector is not started are ignored here.
        if (!isStarted()) {
            return;
        }
        EDULog.e(TAG, "native_crash log path: " + logPath);
        // Passing the crash file path makes the handling work on just this file and makes this
        // thread wait up to 3 seconds for it.
        handleNativeCrashFiles(logPath);
    }

    @Override
    public void setConfig(@NotNull Map<String, Object> config) {
        // 从云控取配置的值
        EDULogNativeCrashConfig.getInstance().updateConfig(config);
        // The singleton is updated before the base class applies the same map.
        super.setConfig(config);
    }

    /**
     * api设置公参
     *
     * @param globalExtMap 公参
     */
    @Override
    public void setExtendInfoMap(Map<String, String> globalExtMap) {
        EDULog.d(TAG, "extendLogInfo: " + globalExtMap);
        EDULogNativeCrashConfig.getInstance().setGlobalExtMap(globalExtMap);
    }

    @Override
    public void setIEDUCrashCallback(IEDUCrashCallback IEDUCrashCallback) {
        EDULog.d(TAG, "setCrashCallback");
        this.mIEDUCrashCallback = IEDUCrashCallback;
    }

    @Override
    public void setUserId(String userId) {
        EDULog.d(TAG, "setUserId: " + userId);
        EDULogNativeCrashConfig.getInstance().setUserId(userId);
    }

    @Override
    public void start() {
        // A null path means a sweep: every pending crash file is handled, an upload is triggered,
        // and the caller does not wait; this runs before capture is switched on.
        handleNativeCrashFiles(null);
        KCrash.startNativeCrash();
        AppLifecycleCallback.getInstance().register(APMCore.getContext());
    }

    @Override
    public void stop() {
        KCrash.stopNativeCrash();
        AppLifecycleCallback.getInstance().unRegister(APMCore.getContext());
    }

    @Override
    public void unInit() {
        super.unInit();
        EDULogNativeCrashConfig.getInstance().reset();
        // Clearing the callback makes later packing fall back to the empty default.
        mIEDUCrashCallback = null;
    }

    private void handleNativeCrashFiles(String crashMoment) {
        // A non-empty path marks a crash moment; null or empty means a sweep.
        final boolean isCrashMoment = !TextUtils.isEmpty(crashMoment);
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            //清理文件，为crash文件腾出空间
            DiskSpaceCheckUtil.deleteOldestFileIfNeed(APMCore.getContext(), crashMoment);
            // check token
            if (!FileUploadManager.getInstance().checkToken(!isCrashMoment)) {
                EDULog.d(TAG, "handleNativeCrashFiles | check token failed");
                return false;
            }
            if (!isCrashMoment) {
                // Uploads are only triggered during sweeps, not at the moment of a crash.
                FileUploadManager.getInstance().triggerUpload();
            }

            String logDir = KCrash.getLogDir();

            File crashFolder = new File(logDir);

            // A missing log directory ends the task with false.
            if (!EDULogFileUtils.isFileExist(logDir)) {
                return false;
            }

            File[] crashLogs = crashFolder.listFiles();

            EDULog.i(TAG, "handleNativeCrashFiles | 待处理crash文件数 " + (crashLogs == null ? 0 : crashLogs.length));

            // An empty or unlistable directory gives false; any non-empty listing gives true, even
            // if no file was packed.
            if (crashLogs != null && crashLogs.length != 0) {
                for (File crashLog : crashLogs) {
                    // 判断是否是native崩溃
                    if (!crashLog.getName().endsWith(nativeLogSuffix)) {
                        continue;
                    }

                    // Zero-length crash files are deleted without being reported.
                    if (crashLog.length() == 0) {
                        // 若文件内容为空，删除文件
                        crashLog.delete();
                    } else {
                        // At a crash moment only the file whose absolute path equals the given
                        // path is handled; other pending files wait for the next sweep.
                        if (isCrashMoment && !TextUtils.equals(crashMoment, crashLog.getAbsolutePath())) {
                            EDULog.d(TAG, "handleNativeCrashFiles | crash moment,ignore current crash file:" + crashLog.getAbsolutePath());
                            continue;
                        }
                        //解析数据
                        Map<String, String> objectContext = null;
                        try {
                            objectContext = TombstoneParser.parse(crashLog.getAbsolutePath(), null);
                        } catch (IOException e) {
                            EDULog.e(TAG, "handleNativeCrashFiles | crash log analysis error ", e);
                        }
                        // A file that fails to parse, or parses to nothing, is skipped and left in
                        // place.
                        if (objectContext == null || objectContext.isEmpty()) {
                            continue;
                        }

                        //过滤无效数据
                        Message msg = FileUploadManager.getInstance().storeAndCombineUrl(crashLog.getAbsolutePath());
                        // A null message or a negative code skips this file without packing it.
                        if (msg == null || msg.what < 0) {
                            EDULog.d(TAG, "handleNativeCrashFiles | msg:" + (msg == null ? null : msg.what) + "," + crashLog.getName());
                            continue;
                        }
                        String fileUrl = String.valueOf(msg.obj);
                        if (TextUtils.isEmpty(fileUrl)) {
                            EDULog.d(TAG, "handleNativeCrashFiles | url empty," + crashLog.getName());
                            continue;
                        }
                        // The user log zip is named after the current time in milliseconds and
                        // placed under LatestLogZips in the app's external files directory.
                        String userZipPath = APMCore.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "LatestLogZips" + File.separator + System.currentTimeMillis() + ".zip";
                        FileUtil.compressFolder(APMCore.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "LatestLogFiles", userZipPath);
                        File userBehaviorFile = new File(userZipPath);
                        String userBehaviorZipUrl = null;
                        if (userBehaviorFile.exists()) {
                            msg = FileUploadManager.getInstance().storeAndCombineUrl(userZipPath);
                            // The behaviour zip link is kept only when the code is exactly 0,
                            // stricter than the crash file's non-negative check; otherwise null is
                            // packed.
                            if (msg != null && msg.what == 0) {
                                userBehaviorZipUrl = String.valueOf(msg.obj);
                            }
                        }
                        // Foreground state is read when the record is packed, not when the crash
                        // happened.
                        JSONObject logContent = mLogContentPackHelper.packNativeCrash(APMCore.getContext(), objectContext, getIEDUCrashCallback(), AppLifecycleCallback.getInstance().isFront(), userBehaviorZipUrl, fileUrl);
                        // 存储到指定地方
                        getCollectCallback().onLogCallback(EDULogApmLogEnum.CRASH_NATIVE.logTypeForStore, logContent);
                    }
                }
                EDULog.i(TAG, "handleNativeCrashFiles | finish");
                return true;
            }
            return false;
        });

        // Runs the task on the single-run thread named "NATIVE_CRASH".
        EDULogThreadManager.getInstance().getSingleRun("NATIVE_CRASH", futureTask);
        if (isCrashMoment) {
            // native crash：只等待3s，若未处理完则提前退出
            try {
                // Only at a crash moment does the caller block, for at most 3 seconds; a timeout,
                // an interruption or a task exception is caught and printed so the crash path goes
                // on, and a timed-out task is not cancelled.
                futureTask.get(3L, TimeUnit.SECONDS);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uploadOfflineCacheData() {
        // Offline cache upload uses the same full sweep that start does.
        handleNativeCrashFiles(null);
    }

    @Override
    public String getName() {
        return "nativeCrash";
    }

}
