/*
 * Collects recent log files, uploads them to object storage, then reports each uploaded file's URL
 * to the app's server. forceUploadFiles flushes the log writer and builds one yyyy-MM-dd tag per
 * requested day, going back from today. It then passes each file LogWriter hands back to
 * uploadLogFiles as a container log. Each stored name is a generated name that keeps the source
 * extension, prefixed with a date found in the source file name. The uploader fetches upload
 * credentials from the server on demand. Only a successful upload result leads to the URL report.
 */
package com.iflytek.elpmobile.ailearning.umengpush;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.aixue.log.SendRunnable;
import com.iflytek.app.zxcorelib.network.http.SimpleHttp;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.manager.NetworkManager;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback;
import com.iflytek.elpmobile.upload.Uploader;
import com.iflytek.elpmobile.upload.UploaderUtils;
import com.iflytek.elpmobile.upload.interfaces.OnGetUploadConfigInfoListener;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.model.UploadConfigInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadLogsUtils {

    /**
     * Log type for files whose names carry a 13-digit millisecond timestamp.
     */
    public final static String CONTAINER_LOG = "container";

    /**
     * Log type for files whose names already carry a yyyy_MM_dd date, matched by MY_PATTERN_STR.
     */
    public final static String DEFAULT_LOG = "default";
    private static final String MY_PATTERN_STR_DATE_FORMAT = "yyyy_MM_dd";//解析日期
    private static final String MY_XLOG_STR_DATE_FORMAT = "[0-9]{13}"; //解析文件名中的xlog标识
    private static final String MY_PATTERN_STR = "[0-9]{4}_[0-9]{2}_[0-9]{2}";

    static {
        // Runs once, when the class first loads, so the uploader is ready before any upload call.
        Uploader.init(Utils.getApp());
    }

    /**
     * The second argument gets the log type from uploadLogFiles and only decides how the stored
     * name is dated.
     */
    private static void asyncUploadLogFilesToOSS(final String localPath, final String remotePath, UploaderListener listener) {
        // The uploader calls this lambda when it needs credentials: it posts to the device OSS
        // token URL with no body and passes any error straight back.
        UploaderUtils.asyncPutObjectFromLocalFile(formatLogFileName(localPath, remotePath),
                localPath, (OnGetUploadConfigInfoListener configListener) ->
                        SimpleHttp.postWithMediaType(ApiUrls.deviceOssTokenUrl, null,
                                "application/x-www-form-urlencoded", new SimpleHttpCallback<UploadConfigInfo>() {
                                    @Override
                                    public void onError(@NonNull String errorCode, @Nullable String errorMsg) {
                                        configListener.onGetUploadConfigInfoFailed(errorCode, errorMsg);
                                    }

                                    @Override
                                    public void onSuccess(UploadConfigInfo uploadConfigInfo) {
                                        // The credentials are handed to the uploader from an IO
                                        // thread rather than from the thread that delivered the
                                        // HTTP response.
                                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                                            @Override
                                            public Void doInBackground() throws Throwable {
                                                configListener.onGetUploadConfigInfoSuccess(uploadConfigInfo);
                                                return null;
                                            }

                                            @Override
                                            public void onSuccess(Void aVoid) {

                                            }
                                        });
                                    }
                                }), listener);
    }


    /**
     * Returns the first match anywhere in the text, or "" when there is none.
     */
    private static String findDate(String fileInfo, String pattern) {
        Pattern pattern_main = Pattern.compile(pattern);
        Matcher matcher_main = pattern_main.matcher(fileInfo);
        if (matcher_main.find()) {
            return matcher_main.group();
        }
        return "";
    }

    /**
     * 立即上传日志
     */
    public static void forceUploadFiles(int takeRecent) {
        // Zero or negative counts become 1, so at least today's tag is built.
        takeRecent = Math.max(takeRecent, 1);
        // The player plugin is asked to upload its own logs for the same number of days.
        KdktSdkPluginManager.getInstance().forceUploadLoadFiles(takeRecent);

        // Flushing first ensures buffered lines are in the files before they are collected.
        LogWriter.flush();
        String[] tags = new String[takeRecent];

        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < takeRecent; i++) {
            // Tag i is the date i days of 86,400,000 ms before now; takeRecent 3 yields today,
            // yesterday and the day before.
            tags[i] = TimeUtils.millis2String(currentTime - 86400_000L * i, "yyyy-MM-dd");
        }

        LogWriter.send(tags, new SendRunnable() {
            @Override
            public void sendLog(File file) {
                // Each file is uploaded as a container log, then finish() is called on the
                // runnable.
                doSendFile(file);
                finish();
            }

            @Override
            public void doSendFile(File file) {
                uploadLogFiles(file.getAbsolutePath(), UploadLogsUtils.CONTAINER_LOG);
            }
        });

    }

    /**
     * A container name's 13-digit millisecond value becomes a yyyy_MM_dd prefix. A default name's
     * yyyy_MM_dd text is copied as is. Any other type gets no prefix. The result is date + "_" +
     * generated name.
     */
    private static String formatLogFileName(String srcFileName, String logType) {
        String dateStr;
        String fileName = FileUtils.getFileName(srcFileName);
        //解析出日期字符
        if (TextUtils.equals(CONTAINER_LOG, logType)) {
            dateStr = findDate(fileName, MY_XLOG_STR_DATE_FORMAT);
            //毫秒转化日期
            try {
                // Without a 13-digit run, dateStr is "" and parseLong throws, leaving "", so no
                // prefix is added.
                dateStr = TimeUtils.millis2String(Long.parseLong(dateStr), "yyyy_MM_dd");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(DEFAULT_LOG, logType)) {
            dateStr = findDate(fileName, MY_PATTERN_STR);
        } else {
            dateStr = null;
        }
        // The source name is used only to find the date; the stored name itself is generated.
        fileName = formatUploadFilename(srcFileName);
        //上传后文件名为 日期_变换后的文件名
        if (!TextUtils.isEmpty(dateStr)) {
            fileName = dateStr + "_" + fileName;
        }
        return fileName;
    }

    /**
     * 将文件名字符串转换下
     */
    private static String formatUploadFilename(String srcFileName) {
        String uploadFilename;
        String extension = FileUtils.getFileExtension(srcFileName);
        // Files without an extension are stored as "tmp".
        extension = TextUtils.isEmpty(extension) ? "tmp" : extension;
        uploadFilename = UploaderUtils.createFileName("ax_", extension);
        return uploadFilename;
    }

    /**
     * The second argument receives the log type, not a path; the server's reply is ignored, and a
     * failed manager lookup is only printed.
     */
    private static void saveLogUrl(String absoluteUrl, String filePath) {
        try {
            NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            manager.reportImageUrl(absoluteUrl, filePath, new NetworkCallbacks.TypedCallback() {

                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uploadLogFiles(String srcFile, String logType) {
        // 上传
        asyncUploadLogFilesToOSS(srcFile, logType, uploadResult -> {
            // A null or failed result skips the report, so no URL is saved for that file.
            if (uploadResult != null && uploadResult.isSuccess()) {
                saveLogUrl(uploadResult.getAbsoluteUrl(), logType);
            }
        });
    }

}
