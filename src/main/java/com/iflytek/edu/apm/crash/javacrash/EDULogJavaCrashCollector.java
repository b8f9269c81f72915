/*
 * Collects Java crashes reported by KCrash and turns each crash file into a log entry for the
 * upper layer. init registers this object as KCrash's Java callback; start first processes crash
 * files left from earlier runs, then starts capture and the lifecycle tracker; onCrash processes
 * the file just written. handleJavaCrashFiles runs on a single named worker: it frees disk space,
 * checks the upload token, parses each crash file, uploads it and a zip of the log folder, and
 * packs the result through EDULogJavaContentPackHelper before passing the JSON to the collect
 * callback. User id, extension map and switches live in the EDULogJavaCrashConfig singleton.
 */
package com.iflytek.edu.apm.crash.javacrash;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.EDUBaseCollector;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUCrashCallback;
import com.iflytek.edu.apm.base.IEDUCrashCallbackHolder;
import com.iflytek.edu.apm.base.IEDUDataCollector;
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

/**
 * Java奔溃收集器
 */
public class EDULogJavaCrashCollector extends EDUBaseCollector implements IEDUCrashCallbackHolder, IEDUDataCollector, IEDUConfigurableComponent, IEDUNeedUserIdComponent, IEDUOfflineFileUpload, ICrashCallback {
    /**
     * Created in init and used inside handleJavaCrashFiles, so init has to run before start,
     * uploadOfflineCacheData or onCrash.
     */
    private EDULogJavaContentPackHelper mLogContentPackHelper;

    /**
     * Only files in the KCrash log directory whose names end with this suffix are handled; other
     * files there are skipped.
     */
    private static final String javaLogSuffix = ".java.kcrash";
    private IEDUCrashCallback mIEDUCrashCallback;

    @Override
    public void setExtendInfoMap(Map<String, String> extendInfoMap) {
        EDULog.d(TAG, "extendLogInfo: " + extendInfoMap);
        EDULogJavaCrashConfig.getInstance().setGlobalExtMap(extendInfoMap);
    }

    @Override
    public void setIEDUCrashCallback(final @NotNull IEDUCrashCallback IEDUCrashCallback) {
        EDULog.d(TAG, "setCrashCallback");
        this.mIEDUCrashCallback = IEDUCrashCallback;
    }

    /**
     * Never returns null: without a registered callback it substitutes one whose onAppCrash
     * returns "", so the packer can always call it.
     */
    public IEDUCrashCallback getIEDUCrashCallback() {
        IEDUCrashCallback crashCallback = mIEDUCrashCallback;
        if (crashCallback == null) {
            EDULog.i(TAG, "mIEDUCrashCallback is null");
            crashCallback = () -> "";
        }
        return crashCallback;
    }

    @Override
    public void setUserId(String userId) {
        EDULog.d(TAG, "setUserId: " + userId);
        EDULogJavaCrashConfig.getInstance().setUserId(userId);
    }

    @Override
    public void init(@NotNull Context context) {
        mLogContentPackHelper = new EDULogJavaContentPackHelper();
        KCrash.InitParameters initParameters = new KCrash.InitParameters();
        initParameters.setJavaCallback(this);
        KCrash.javaCrashInit(context, initParameters);
    }

    @Override
    public void unInit() {
        super.unInit();
        EDULogJavaCrashConfig.getInstance().reset();
        // After unInit, packed crashes get an empty user crash info from the fallback in
        // getIEDUCrashCallback.
        mIEDUCrashCallback = null;
    }

    @Override
    public void start() {
        // A null path marks the startup pass, which works through the backlog of crash files from
        // earlier runs without blocking start.
        handleJavaCrashFiles(null);
        KCrash.startJavaCrash();
        AppLifecycleCallback.getInstance().register(APMCore.getContext());
    }

    @Override
    public void stop() {
        AppLifecycleCallback.getInstance().unRegister(APMCore.getContext());
        KCrash.stopJavaCrash();
    }

    @Override
    public void uploadOfflineCacheData() {
        handleJavaCrashFiles(null);
    }

    @Override
    public String getName() {
        return "crash";
    }

    @Override
    public void onCrash(String logPath, String logType) {
        // A crash reported while the collector is not started returns without touching the file,
        // so a later pass over the log directory can still pick it up.
        if (!isStarted()) {
            return;
        }
        EDULog.e(TAG, "java_crash日志路径:" + logPath);
        handleJavaCrashFiles(logPath);
    }

    @Override
    public void setConfig(@NotNull Map<String, Object> config) {
        EDULogJavaCrashConfig.getInstance().updateConfig(config);
        super.setConfig(config);
    }

    /**
     * 处理Java崩溃文件
     *
     * @param crashFilePathIfCurCrash 为null在启动时处理,交由上层线程调度管理;不为null则在回调阻塞线程执行
     */
    private void handleJavaCrashFiles(String crashFilePathIfCurCrash) {
        // True only for a non-empty path, i.e. a call from onCrash; null or "" both mean the
        // startup or offline pass.
        final boolean curCrash = !TextUtils.isEmpty(crashFilePathIfCurCrash);//是否当前产生的奔溃
        FutureTask<Boolean> handleFileFutureTask = new FutureTask<>(() -> {
            //删除最老文件
            DiskSpaceCheckUtil.deleteOldestFileIfNeed(APMCore.getContext(), crashFilePathIfCurCrash);

            // The flag passed is inverted: true for the startup or offline pass, false at the
            // moment of a crash; a failed check ends the task with false before any file is read.
            if (!FileUploadManager.getInstance().checkToken(!curCrash)) {
                EDULog.d(TAG, "handleJavaCrashFiles | check token failed");
                return false;
            }

            //为空则是启动调用,应该处理缓存;为不空则是当前时刻奔溃
            if (!curCrash) {
                // Only the startup or offline pass triggers the pending upload queue; the
                // crash-time pass skips it.
                FileUploadManager.getInstance().triggerUpload();
            }
            //处理文件并删除
            String filePath = KCrash.getLogDir();
            File crashDir = new File(filePath);
            if (EDULogFileUtils.isFileExist(filePath)) {
                File[] crashFiles = crashDir.listFiles();
                EDULog.i(TAG, "handleJavaCrashFiles | 待处理crash文件数 " + (crashFiles != null ? crashFiles.length : 0));
                // A directory that cannot be listed or holds no files ends the task with false.
                if (crashFiles == null || crashFiles.length == 0) {
                    return false;
                }
                for (File crashFile : crashFiles) {
                    if (crashFile.getName().endsWith(javaLogSuffix)) {
                        // Empty crash files carry nothing to parse and are deleted without upload.
                        if (crashFile.length() == 0) {
                            crashFile.delete();
                        } else {
                            // At crash time only the file whose absolute path equals the reported
                            // one is handled; e.g. reported "/d/a.java.kcrash" with
                            // "/d/b.java.kcrash" also present skips b, leaving it for the next
                            // startup pass.
                            if (curCrash && !TextUtils.equals(crashFilePathIfCurCrash, crashFile.getAbsolutePath())) {
                                EDULog.d(TAG, "handleJavaCrashFiles | crash moment,ignore current crash file:" + crashFile.getAbsolutePath());
                                continue;
                            }

                            Map<String, String> javaCrashInfo = null;
                            String logLevel = null; //暂时未用上
                            try {
                                javaCrashInfo = TombstoneParser.parse(crashFile.getAbsolutePath(), logLevel);
                            } catch (IOException e) {
                                EDULog.e(TAG, "uploadJavaCrashLog | crash log analysis error ", e);
                            }

                            // A parse error or an empty result skips this file without deleting
                            // it.
                            if (javaCrashInfo == null || javaCrashInfo.isEmpty()) {
                                continue;
                            }
                            //崩溃时进行  上传打包
                            Message message = FileUploadManager.getInstance().storeAndCombineUrl(crashFile.getAbsolutePath());
                            // A non-negative message.what counts as stored, with the file URL in
                            // message.obj; an empty URL skips packing for this file.
                            if (message != null && (message.what >= 0)) {
                                String fileUrl = String.valueOf(message.obj);
                                if (TextUtils.isEmpty(fileUrl)) {
                                    EDULog.d(TAG, "handleJavaCrashFiles | url empty," + crashFile.getName());
                                    continue;
                                }
                                //缓存区  打包文件路径
                                final String zipPath = APMCore.getContext().getExternalFilesDir(null).getAbsolutePath()
                                        + File.separator
                                        + "LatestLogZips"
                                        + File.separator
                                        + System.currentTimeMillis()
                                        + ".zip";

                                String srcFilePath = APMCore.getContext().getExternalFilesDir(null).getAbsolutePath()
                                        + File.separator
                                        + "LatestLogFiles";

                                // 将日志文件夹打包为zip
                                FileUtil.compressFolder(srcFilePath, zipPath);
                                File zipFile = new File(zipPath);
                                String zipFileUrl = null;
                                if (zipFile.exists()) {
                                    Message zipMessage = FileUploadManager.getInstance().storeAndCombineUrl(zipPath);
                                    // Unlike the crash file, the zip counts only when what equals
                                    // exactly 0; otherwise zipFileUrl stays null and is packed as
                                    // the behavior log URL.
                                    if (zipMessage != null && zipMessage.what == 0) {
                                        //上传zip成功
                                        zipFileUrl = String.valueOf(zipMessage.obj);
                                    }
                                }

                                //对javaCrashInfo打包
                                JSONObject jsonObject = mLogContentPackHelper.packJavaCrash(javaCrashInfo, getIEDUCrashCallback(), AppLifecycleCallback.getInstance().isFront(), zipFileUrl, fileUrl);
                                //上层回调
                                getCollectCallback().onLogCallback(EDULogApmLogEnum.CRASH_JAVA.logTypeForStore, jsonObject);
                            } else {
                                // A null message or a negative what is only logged; the crash is
                                // not packed or reported.
                                EDULog.d(TAG, "uploadJavaCrashLog | msg:" + (message == null ? null : message.what) + "," + crashFile.getName());
                            }
                        }
                    }
                }
                EDULog.i(TAG, "handleJavaCrashFiles | finish");
                // Returns true once the loop ends, even if every file in it was skipped.
                return true;
            }
            return false;
        });
        //提交单独线程或者强任务队列
        EDULogThreadManager.getInstance().getSingleRun("JAVA_CRASH", handleFileFutureTask);
        // At crash time the calling thread waits up to 3 seconds for the task; a timeout or task
        // error is only printed, so the crash callback returns either way, while the startup pass
        // returns at once.
        if (curCrash) {
            try {
                handleFileFutureTask.get(3, TimeUnit.SECONDS);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
