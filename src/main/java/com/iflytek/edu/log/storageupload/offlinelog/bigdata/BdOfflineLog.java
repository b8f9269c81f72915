/*
 * Supplies the big-data settings for AbsOfflineLog: the SourceType.BIG_DATA tag, the "bigdata"
 * suffix, folders under the app's files directory, and the statistics credentials and URL from the
 * upload config. It also overrides two hooks that the APM source leaves alone. Each HTTP result
 * code is passed to BlacklistManager. clean deletes pending bigdata zip files whenever
 * OfflineLogConfig reports the big-data parameters invalid.
 */
package com.iflytek.edu.log.storageupload.offlinelog.bigdata;

import com.iflytek.edu.apm.base.blacklist.BlacklistManager;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.log.ConfigManager;
import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogConfig;
import com.iflytek.edu.log.storageupload.offlinelog.base.AbsOfflineLog;
import com.iflytek.edu.log.storageupload.offlinelog.base.IOfflineLog;
import com.iflytek.edu.log.storageupload.offlinelog.base.SourceType;

import java.io.File;

/**
 * 大数据离线日志
 */
public class BdOfflineLog extends AbsOfflineLog implements IOfflineLog {
    public BdOfflineLog() {
        super(SourceType.BIG_DATA);
    }

    @Override
    protected void setRealTag() {
        TAG = "BdOfflineLog";
    }

    @Override
    protected void afterHttp(int code) {
        // Every response code is recorded through insertOrReplace, whatever its value.
        BlacklistManager.getInstance().insertOrReplace(code);
    }

    @Override
    public void init(OfflineLogConfig config) {
        super.init(config);
    }

    @Override
    protected String getFileSuffix() {
        return "bigdata";
    }

    @Override
    protected void clean(String zipFilePath) {
        //  大数据参数有效性判断, 参数无效的话, 直接删除 大数据对应的 zip 文件;
        if (!OfflineLogConfig.isBigDataInvalid()) {
            EDULog.d(TAG, "deleteZipFilesIfParamsInvalid | bd params valid");
            return;
        }
        File zipDir = new File(zipFilePath);
        if (!EDULogFileUtils.isFileExist(zipFilePath) || !zipDir.isDirectory()) {
            EDULog.d(TAG, "deleteZipFilesIfParamsInvalid | zip dir is not exist");
            return;
        }
        //大数据对应的 zip 文件;
        File[] bigdataZipFiles = zipDir.listFiles(file -> file.getName().contains(getFileSuffix()));
        if (bigdataZipFiles == null || bigdataZipFiles.length == 0) {
            EDULog.d(TAG, "deleteZipFilesIfParamsInvalid | bigdataZipFiles size 0");
            return;
        }
        EDULog.d(TAG, "deleteZipFilesIfParamsInvalid | delete all zips for bdParamsInvalid");
        //  存在大数据对应的 zip 文件,直接删除;
        for (File delZip: bigdataZipFiles) {
            // A failed delete is logged, and the loop continues with the remaining files.
            if (!EDULogFileUtils.deleteFile(delZip)) {
                EDULog.e(TAG, "deleteZipFilesIfParamsInvalid | delete bd zip file failed " + delZip.getAbsolutePath());
            }

        }

    }

    @Override
    protected String getRootFilePath() {
        // Resolves to <filesDir>/statistics/collector/bigdata, and encrypted files go in its
        // encrypt subfolder.
        return APMCore.getContext().getFilesDir().getPath() + File.separator + "statistics" + File.separator + "collector"
                + File.separator + "bigdata";
    }

    @Override
    protected String getEncryptFilePath() {
        return getRootFilePath() + File.separator + "encrypt";
    }
    @Override
    protected String getAppId() {
        return ConfigManager.getInstance().getUploadConfig().getStatisticsAppId();
    }
    @Override
    protected String getSecretKey() {
        return ConfigManager.getInstance().getUploadConfig().getStatisticsAppSecret();
    }
    @Override
    protected String getPublicKey() {
        return ConfigManager.getInstance().getUploadConfig().getStatisticsPublicKeyStr();
    }


    @Override
    protected String getOfflineLogUploadUrl() {
        return ConfigManager.getInstance().getUploadConfig().getStatisticsUploadUrl();
    }
}
