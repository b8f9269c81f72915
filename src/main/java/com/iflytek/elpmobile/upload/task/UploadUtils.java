/*
 * Static helpers shared by the upload code: they hold the application Context, build object paths
 * and random file names, post upload results and errors to listeners, and keep an offset between
 * the server and device clocks. Callbacks go through the main Handler taken from TaskScheduler, so
 * listeners run on the main looper.
 */
package com.iflytek.elpmobile.upload.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.model.UploadConfigInfo;
import com.iflytek.elpmobile.upload.model.UploadResult;

import java.util.UUID;

public class UploadUtils {
    /**
     * Only the application context is stored here (see setAppContext), so this static field does
     * not hold an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    public static final Handler mainHandler = TaskScheduler.getMainHandler();
    /**
     * Server time minus device time, in milliseconds. It stays 0 until setServerTimeOffset is
     * called, so until then getServerTime returns device time.
     */
    private static volatile long serverTimeOffset = 0L;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Example: "docs" and "a.jpg" give "docs/a.jpg". An empty or null path gives fileName alone.
     */
    public static String buildFilePath(String fileName, UploadConfigInfo uploadConfigInfo) {
        // A null uploadConfigInfo throws NullPointerException here.
        String folderPath = uploadConfigInfo.getPath();
        if (!TextUtils.isEmpty(folderPath)) {
            if (!folderPath.endsWith("/")) {
                folderPath = folderPath + "/";
            }
            folderPath = folderPath + fileName;
        } else {
            folderPath = fileName;
        }
        return folderPath;
    }

    /**
     * Example: prefix "img_" and suffix "png" give "img_", then a random UUID, then ".png". A null
     * argument is written as the text "null".
     */
    public static String generateFileName(String prefix, String suffix) {
        return prefix + UUID.randomUUID() + "." + suffix;
    }

    private static void notifyListener(UploaderListener cosUploadListener, int code, String errMsg) {
        if (cosUploadListener != null) {
            UploadResult uploadResult = new UploadResult();
            uploadResult.setErrorCode(code);
            uploadResult.setErrorInfo(errMsg);
            cosUploadListener.onUploaderResult(uploadResult);
        }
    }

    /**
     * Always posts, even from the main thread, so the listener runs after the caller returns; with
     * a null listener the posted runnable does nothing.
     */
    public static void postError(int code, String errMsg, UploaderListener cosUploadListener) {
        mainHandler.post(() -> notifyListener(cosUploadListener, code, errMsg));
    }

    /**
     * Like postError, delivery is always deferred to the main looper, and a null listener is
     * skipped.
     */
    public static void postResult(UploadResult result, UploaderListener cosUploadListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UploaderListener uploaderListener = cosUploadListener;
                if (uploaderListener != null) {
                    uploaderListener.onUploaderResult(result);
                }
            }
        });
    }

    /**
     * Example: a server time of 1000500 read when the device clock shows 1000000 stores an offset
     * of 500, so getServerTime returns the device time plus 500.
     */
    public static synchronized void setServerTimeOffset(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /**
     * context must be non-null; only its application context is kept.
     */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
