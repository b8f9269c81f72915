/*
 * Holds the limits for offline log files: logs per file, files per zip and file expiry time. The
 * defaults come from OfflineLogConstant (50, 200, and 30 days in milliseconds). The static checks
 * read the current upload settings from ConfigManager at call time and decide whether the APM or
 * statistics channel has complete credentials.
 */
package com.iflytek.edu.log.storageupload.offlinelog;

import android.text.TextUtils;

import com.iflytek.edu.log.ConfigManager;

public class OfflineLogConfig {

    private int logCountPerFile;
    private int fileCountPerZip;
    private long fileExpiredTime;

    public OfflineLogConfig() {
        logCountPerFile = OfflineLogConstant.LOG_COUNT_PER_FILE;
        fileExpiredTime = OfflineLogConstant.FILE_EXPIRED_TIME;
        fileCountPerZip = OfflineLogConstant.FILE_COUNT_PER_ZIP;
    }

    /**
     * True when any one of the APM upload URL, app id, public key or app secret is null or empty.
     * A single missing field is enough to mark the channel invalid.
     */
    public static boolean isApmInvalid() {
        return TextUtils.isEmpty(ConfigManager.getInstance().getUploadConfig().getApmUploadUrl())
                || TextUtils.isEmpty(ConfigManager.getInstance().getUploadConfig().getApmAppId())
                || TextUtils.isEmpty(ConfigManager.getInstance().getUploadConfig().getApmPublicKeyStr())
                || TextUtils.isEmpty(ConfigManager.getInstance().getUploadConfig().getApmAppSecret());
    }

    /**
     * Applies the same rule to the four statistics upload fields.
     */
    public static boolean isBigDataInvalid() {
        return TextUtils.isEmpty(ConfigManager.getInstance().getUploadConfig().getStatisticsUploadUrl())
                || TextUtils.isEmpty(ConfigManager.getInstance().getUploadConfig().getStatisticsAppId())
                || TextUtils.isEmpty(ConfigManager.getInstance().getUploadConfig().getStatisticsPublicKeyStr())
                || TextUtils.isEmpty(ConfigManager.getInstance().getUploadConfig().getStatisticsAppSecret());
    }

    public int getFileCountPerZip() {
        return fileCountPerZip;
    }

    public long getFileExpiredTime() {
        return fileExpiredTime;
    }

    public int getLogCountPerFile() {
        return logCountPerFile;
    }

    /**
     * The setters store values unchecked, so zero or negative limits pass through.
     */
    public void setFileCountPerZip(int fileCountPerZip) {
        this.fileCountPerZip = fileCountPerZip;
    }

    public void setFileExpiredTime(long fileExpiredTime) {
        this.fileExpiredTime = fileExpiredTime;
    }

    public void setLogCountPerFile(int logCountPerFile) {
        this.logCountPerFile = logCountPerFile;
    }
}
