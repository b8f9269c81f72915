/*
 * Holds the shared settings for the SDK's three log types: normal, operation and media. These
 * cover their directories, file prefixes, file-count and size limits, upload intervals and
 * last-upload times. The static fields are mutable and are read by the lookup methods, which map a
 * type code to its setting. Unknown codes fall back to a default or an empty string. isUploadDue
 * compares the time since a type's last upload with its interval, and getCurrentTime applies a
 * stored clock offset.
 */
package com.iflytek.xrtcsdk.diagnostics;

import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.log.IXLog;

public class LogConstant {
    // 正常日志
    public static int TYPE_NORMAL = 1;
    /**
     * Relative directory that LogUtil appends to the app files path.
     */
    public static final String LOG_DIR = "/xrtc/log/";
    public static final String ZIP_DIR = "/xrtc/zip/";
    public static final String NORMAL_PREFIX = "android_";
    /**
     * Returned by getMaxFileCount for the normal type and for unknown types.
     */
    public static int NORMAL_MAX_FILES = 20;

    // 操作日志
    public static int TYPE_OPT = 2;
    public static final String OPT_LOG_DIR = "/xrtc/log_opt/";
    public static final String OPT_ZIP_DIR = "/xrtc/zip_opt/";
    public static final String OPT_PREFIX = "android_opt_";
    public static int OPT_MAX_FILES = 5;

    // 媒体日志
    public static int TYPE_MEDIA = 3;
    public static final String MEDIA_LOG_DIR = "/xrtc/log_media/";
    public static final String MEDIA_ZIP_DIR = "/xrtc/zip_media/";
    public static final String MEDIA_PREFIX = "android_media_";
    public static int MEDIA_MAX_FILES = 5;

    public static final String USER_LOG_DIR = "/xrtc/log_user/";
    /**
     * Empty means no user, and getUserIdOrDefault then returns the base user log directory.
     */
    public static String userId = "";

    public static final String TAG = "IXLogConstant";

    // 默认上传周期 3min
    public static int DEFAULT_UPLOAD_INTERVAL = 3 * 60 * 1000;

    public static boolean uploadEnabled = true;

    // 默认上传大小 1M
    public static int DEFAULT_UPLOAD_SIZE = 1024 * 1024;

    public static boolean logEnabled = true;

    public static int RETRY_INTERVAL = 60 * 1000;

    public static int MSG_1010 = 1010;
    public static int SHORT_INTERVAL = 2000;
    public static int MSG_1011 = 1011;
    /**
     * Milliseconds added to the device clock by getCurrentTime; 0 leaves the device time
     * unchanged.
     */
    public static long timeOffset = 0;

    public static int MSG_1079 = 1079;
    public static int MSG_1080 = 1080;

    public static int MSG_1099 = 1099;
    public static int MSG_1100 = 1100;
    public static int MSG_1101 = 1101;
    public static int MSG_1102 = 1102;
    public static int MSG_1104 = 1104;
    public static int MSG_1129 = 1129;
    public static int MSG_1130 = 1130;
    public static int MSG_1131 = 1131;
    public static int MSG_1132 = 1132;
    public static int MSG_1133 = 1133;
    public static int MSG_1134 = 1134;
    public static int MSG_1135 = 1135;
    public static int MSG_1136 = 1136;
    public static int MSG_1137 = 1137;
    public static int MSG_1138 = 1138;
    public static int MSG_1139 = 1139;
    public static int MSG_1140 = 1140;
    public static int MSG_1141 = 1141;
    public static int MSG_1142 = 1142;
    public static int MSG_1143 = 1143;
    public static int MSG_1144 = 1144;
    public static int MSG_1145 = 1145;
    public static int MSG_1146 = 1146;
    public static int MSG_1147 = 1147;
    public static int MSG_1148 = 1148;
    public static int MSG_2023 = 2023;
    public static int MSG_2024 = 2024;
    public static final String FIELD_SEPARATOR = "[#]";
    public static final int MAX_SEGMENT_COUNT = 10;

    public static int normalUploadInterval = DEFAULT_UPLOAD_INTERVAL; // 正常日志上传周期
    public static int normalUploadSize = DEFAULT_UPLOAD_SIZE; // 正常日志文件大小
    public static long normalLastUploadTime = 0; // 正常日志上次上传时间
    public static int optUploadInterval = DEFAULT_UPLOAD_INTERVAL; // 操作日志上传周期
    public static int optUploadSize = DEFAULT_UPLOAD_SIZE; // 操作日志文件大小
    public static long optLastUploadTime = 0; // 操作日志上次上传时间
    public static long mediaLastUploadTime = 0; // 媒体日志上次上传时间

    public static int MSG_8001 = 8001;
    public static int MSG_8801 = 8801;

    /**
     * Starts at SHORT_INTERVAL, 2000 ms.
     */
    public static int minUploadInterval = SHORT_INTERVAL;

    /**
     * Example: with timeOffset -1500, a device time of 10000 ms gives 8500.
     */
    public static long getCurrentTime(){
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * Unknown types give an empty prefix.
     */
    public static String getFilePrefix(int type) {
        if (type == TYPE_NORMAL) {
            return NORMAL_PREFIX;
        } else if (type == TYPE_OPT) {
            return OPT_PREFIX;
        } else if (type == TYPE_MEDIA) {
            return MEDIA_PREFIX;
        } else {
            return "";
        }
    }

    public static void setUserId(String userId) {
        LogConstant.userId = userId;
    }

    /**
     * Unknown types get NORMAL_MAX_FILES.
     */
    public static int getMaxFileCount(int type) {
        int fileCount = NORMAL_MAX_FILES;
        if (type == TYPE_NORMAL) {
            fileCount = NORMAL_MAX_FILES;
        } else if (type == TYPE_OPT) {
            fileCount = OPT_MAX_FILES;
        } else if (type == TYPE_MEDIA) {
            fileCount = MEDIA_MAX_FILES;
        }

        return fileCount;
    }

    /**
     * Returns the user log directory path when no userId has been set, else that user's directory
     * inside it.
     */
    public static String getUserIdOrDefault() {
        // Example: userId "u1" gives the user log path followed by "u1/".
        if (!TextUtils.isEmpty(userId)) {
            return LogUtil.getUserLogPath() + userId + "/";
        } else {
            return LogUtil.getUserLogPath();
        }
    }

    /**
     * The media type shares optUploadSize with the operation type; unknown types get
     * DEFAULT_UPLOAD_SIZE.
     */
    public static int getMaxFileSize(int type) {
        int maxFileSize = DEFAULT_UPLOAD_SIZE;

        if (type == TYPE_NORMAL) {
            maxFileSize = normalUploadSize;
        } else if (type == TYPE_OPT) {
            maxFileSize = optUploadSize;
        } else if (type == TYPE_MEDIA) {
            maxFileSize = optUploadSize;
        }
        return maxFileSize;
    }

    /**
     * The media type shares optUploadInterval with the operation type; unknown types get
     * DEFAULT_UPLOAD_INTERVAL.
     */
    public static int getUploadInterval(int type) {
        int interval = DEFAULT_UPLOAD_INTERVAL;
        if (type == TYPE_NORMAL) {
            interval = normalUploadInterval;
        } else if (type == TYPE_OPT) {
            interval = optUploadInterval;
        } else if (type == TYPE_MEDIA) {
            interval = optUploadInterval;
        }

        return interval;
    }

    /**
     * Returns the relative zip directory, not a full path; unknown types give an empty string.
     */
    public static String getZipDirName(int type) {
        if (type == TYPE_NORMAL) {
            return LogConstant.ZIP_DIR;
        } else if (type == TYPE_OPT) {
            return LogConstant.OPT_ZIP_DIR;
        } else if (type == TYPE_MEDIA) {
            return LogConstant.MEDIA_ZIP_DIR;
        } else {
            return "";
        }
    }

    /**
     * A type is due once the time since its last upload reaches its interval less 500 ms. Media
     * uses the operation interval, and unknown types are never due.
     */
    public static boolean isUploadDue(int type) {

        long intervalTime;
        if(type == TYPE_NORMAL) {
            // Uses the raw device clock rather than getCurrentTime, so timeOffset plays no part in
            // this check.
            intervalTime = System.currentTimeMillis() - LogConstant.normalLastUploadTime;
            IXLog.d(TAG, "isNeedUploadFile intervalTime: " + intervalTime);
            // Example: with the 180000 ms default, 179400 ms elapsed is not due but 179500 is. A
            // last-upload time of 0 makes the first check due.
            return intervalTime < LogConstant.normalUploadInterval - 500 ? false : true;
        } else if(type == TYPE_OPT) {
            intervalTime = System.currentTimeMillis() - LogConstant.optLastUploadTime;
            IXLog.d(TAG, "isNeedUploadFile optIntervalTime: " + intervalTime);
            return intervalTime < LogConstant.optUploadInterval - 500 ? false : true;
        } else if(type == TYPE_MEDIA) {
            intervalTime = System.currentTimeMillis() - LogConstant.mediaLastUploadTime;
            IXLog.d(TAG, "isNeedUploadFile mediaIntervalTime: " + intervalTime);
            return intervalTime < LogConstant.optUploadInterval - 500 ? false : true;
        } else{
            return false;
        }
    }
}
