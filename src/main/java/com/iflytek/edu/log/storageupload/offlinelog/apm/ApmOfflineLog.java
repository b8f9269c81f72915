/*
 * Supplies the APM-specific settings that AbsOfflineLog needs: the SourceType.APM tag, the "apm"
 * file suffix, storage folders under the app's files directory, and the app id, secret, public key
 * and upload URL, read from the current upload config on each call. The base class drives storing
 * and uploading, and this subclass only answers its hooks.
 */
package com.iflytek.edu.log.storageupload.offlinelog.apm;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.log.ConfigManager;
import com.iflytek.edu.log.storageupload.offlinelog.base.AbsOfflineLog;
import com.iflytek.edu.log.storageupload.offlinelog.base.SourceType;

import java.io.File;

public class ApmOfflineLog extends AbsOfflineLog {
    public ApmOfflineLog() {
        super(SourceType.APM);
    }

    @Override
    protected void setRealTag() {
        TAG = "ApmOfflineLog";
    }

    @Override
    public void triggerUpload() {
        super.triggerUpload();
    }

    @Override
    protected String getFileSuffix() {
        return "apm";
    }


    @Override
    protected String getRootFilePath() {
        // Resolves to <filesDir>/statistics/collector/apm, and getEncryptFilePath appends an
        // encrypt subfolder to it. APMCore must already hold a context when this is called.
        return APMCore.getContext().getFilesDir().getPath() + File.separator + "statistics" + File.separator + "collector"
                + File.separator + "apm";
    }

    @Override
    protected String getEncryptFilePath() {
        return getRootFilePath() + File.separator + "encrypt";
    }

    @Override
    protected String getAppId() {
        return ConfigManager.getInstance().getUploadConfig().getApmAppId();
    }

    @Override
    protected String getSecretKey() {
        return ConfigManager.getInstance().getUploadConfig().getApmAppSecret();
    }

    @Override
    protected String getPublicKey() {
        return ConfigManager.getInstance().getUploadConfig().getApmPublicKeyStr();
    }

    @Override
    protected String getOfflineLogUploadUrl() {
        return ConfigManager.getInstance().getUploadConfig().getApmUploadUrl();
    }
}
