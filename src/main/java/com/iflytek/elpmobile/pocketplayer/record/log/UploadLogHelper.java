/*
 * Uploads the app's logs, the IM SDK's logs and crash logs, driven by a server config. startUpload
 * fetches the config. When report is 1, it uploads log files dated within 7 days plus every crash
 * file. Otherwise, and also when the request fails, crash files go up only if UploadCrashHelper's
 * crash flag is set. Scanning runs on AsyncTask's executor, and each file goes either to a plugin
 * listener or to OSS.
 */
package com.iflytek.elpmobile.pocketplayer.record.log;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktNetworkManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadLogHelper {
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000L;

    private long mBeginTime = ONE_DAY_TIME;

    private static final String APM_LOG_TYPE = "apm";
    private static final String LITE_LOG_TYPE = "liteav";
    private static final String BOARD_LOG_TYPE = "boardlog";
    private static final String TIM_LOG_TYPE = "timlog";
    private static final String CRASH_LOG_TYPE = "crash";
    private static final String DEFAULT_LOG_TYPE = "default";

    /**
     * Four digits, underscore, two digits, underscore, two digits: the shape MY_SDF parses.
     * TENCENT_PATTERN_STR is eight digits in a row, for TENCENT_SDF.
     */
    private static final String MY_PATTERN_STR = "[0-9]{4}_[0-9]{2}_[0-9]{2}";
    private static final String TENCENT_PATTERN_STR = "[0-9]{8}";
    private final KdktNetworkManager mKdktNetworkManager;
    private UploadLogConfig mUploadLogConfig;
    private final UploadCrashHelper uploadCrashHelper;

    public UploadLogHelper(KdktNetworkManager KdktNetworkManager) {
        mKdktNetworkManager = KdktNetworkManager;
        uploadCrashHelper = new UploadCrashHelper(Utils.getApp());
    }

    /**
     * 上传日志文件
     */
    public void startUpload() {
        requestUploadConfig();
    }

    private static final SimpleDateFormat MY_SDF = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
    private static final SimpleDateFormat TENCENT_SDF = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private String mImSdk;
    private boolean isRequesting = false;

    private void requestUploadConfig() {
        // Drops calls while a config request is in flight; the flag is cleared in onSuccess's
        // finally block or in onFailed.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        mKdktNetworkManager.getUploadLogConfig(new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    mUploadLogConfig = GsonUtils.fromJson(response, UploadLogConfig.class);
                    // A days value of 0 or below is raised to 1, e.g. days=3 gives 259,200,000 ms
                    // and days=0 gives 86,400,000 ms.
                    mBeginTime = Math.max(mUploadLogConfig.days, 1) * ONE_DAY_TIME;
                    if (UploadLogConfig.NEED_UPLOAD == mUploadLogConfig.report) {
                        // In this branch the crash files are uploaded directly, without reading or
                        // clearing the crash flag.
                        uploadLoadFiles(7);
                        uploadCrashFiles();
                    } else {
                        checkCrashNeedUpload();
                    }
                } catch (Exception e) {
                    // Any exception, including a response that fails to parse, is only printed,
                    // and no crash check follows.
                    e.printStackTrace();
                } finally {
                    isRequesting = false;
                }
            }

            @Override
            public void onFailed(int i, String s) {
                isRequesting = false;

                checkCrashNeedUpload();
            }
        });
    }

    /**
     * Uploads the crash directory only when a crash was recorded, then clears the flag at once,
     * before the background uploads finish.
     */
    private void checkCrashNeedUpload() {
        if (uploadCrashHelper.hasHappenedCrash()) {
            uploadCrashFiles();
            uploadCrashHelper.resetHappenedCrash();
        }
    }

    public void uploadLoadFiles(int days) {
        AsyncTask.execute(() -> {
            //找到对应的上传文件路径
            String appLogPath = AppInfo.getAppLogPath();
            String tencentLogPath = PathUtils.getExternalAppDataPath() + "/files/log/tencent/imsdk/";
            findAndUploadFiles(appLogPath, MY_SDF, DEFAULT_LOG_TYPE, days);
            findAndUploadFiles(tencentLogPath, TENCENT_SDF, TIM_LOG_TYPE, days);
        });
    }

    private void findAndUploadFiles(String rootPath, SimpleDateFormat sdf, final String logType, final int days) {
        List<File> files = FileUtils.listFilesInDir(rootPath);
        if (files == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Chosen by reference: only the MY_SDF instance gets the underscore pattern, and any other
        // formatter gets the eight-digit one.
        String pattern = sdf == MY_SDF ? MY_PATTERN_STR : TENCENT_PATTERN_STR;
        for (File file : files) {
            try {
                //如果是画板，仅上传本人id
                if (logType.equals(BOARD_LOG_TYPE) && !file.getName().contains(KDKTManager.getInstance().userId)) {
                    continue;
                }
                // A name with no match yields an empty string and is skipped; board logs instead
                // take their date from the last 8 characters of the name.
                String date = findDate(file.getName(), pattern);
                if (logType.equals(BOARD_LOG_TYPE)) {
                    String fileName = file.getName();
                    date = fileName.substring(fileName.length() - 8);
                }
                if (TextUtils.isEmpty(date)) {
                    continue;
                }
                // The date parses to local midnight. With days=7, a file dated 3 days back (age 3
                // to 4 × 86,400,000 ms) is uploaded, one 10 days back is left alone, and one 16
                // days back is deleted. A parse error only skips this file.
                long beginTimeMillis = sdf.parse(date).getTime();
                long subTime = currentTimeMillis - beginTimeMillis;
                //如果已经创建15天，删除它
                if (subTime > 15 * ONE_DAY_TIME) {
                    FileUtils.delete(file);
                    continue;
                }
                //如果在有效时间内，则上传
                if (subTime < ONE_DAY_TIME * days) {
                    upload(file.getAbsolutePath(), logType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first match of pattern in source, or "" when there is none; the eight-digit
     * pattern also matches the first 8 digits of a longer digit run.
     */
    private String findDate(String source, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);
        String group = "";
        if (m.find()) {
            group = m.group();
        }
        return group;
    }

    /**
     * Gson fills these fields from the response by name; a missing report stays 0, which means no
     * full upload.
     */
    private static class UploadLogConfig {
        public static final int NEED_UPLOAD = 1;
        public int days;
        public long systemTime;
        public int report;
    }

    private void upload(String path, final String logType) {
        // A registered plugin listener takes over the upload entirely, and no URL is saved to the
        // server on that path.
        if (KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener() != null) {
            KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener().onUploadLogFile(path, logType);
        } else {
            com.iflytek.elpmobile.pocketplayer.util.Utils.uploadFileToOSS(path, result -> {
                // Only error code 0 records the returned absolute URL with the server under this
                // log type; other results are dropped.
                if (result != null && result.getErrorCode() == 0) {
                    mKdktNetworkManager.saveUploadLogUrl(result.getAbsoluteUrl(), logType, null);
                }
            }, 3);
        }
    }

    private void uploadCrashFiles() {
        AsyncTask.execute(() -> {
            String appCrashLogPath = uploadCrashHelper.getAppCrashLogPath();
            //删除15天之前的文件
            com.iflytek.elpmobile.pocketplayer.util.Utils.deleteFilesBeforeDays(15, appCrashLogPath);

            List<File> files = FileUtils.listFilesInDir(appCrashLogPath);
            if (files == null) {
                return;
            }
            for (File file : files) {
                try {
                    upload(file.getAbsolutePath(), CRASH_LOG_TYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
}
