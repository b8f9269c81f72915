/*
 * Coordinates offline logging for two channels, APM and statistics, each backed by its own
 * IOfflineLog. init starts a channel only when the offline switch is on and that channel's
 * credentials are complete, and records it in a flag. queryAndStoreAsFile and triggerUpload then
 * forward only to flagged channels, APM first. The flags are only ever set to true, so a channel
 * skipped at init stays skipped until init runs again.
 */
package com.iflytek.edu.log.storageupload.offlinelog;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.ConfigManager;
import com.iflytek.edu.log.storageupload.offlinelog.apm.ApmOfflineLog;
import com.iflytek.edu.log.storageupload.offlinelog.base.IOfflineLog;
import com.iflytek.edu.log.storageupload.offlinelog.bigdata.BdOfflineLog;

public class OfflineLogManager implements IOfflineLogManager {

    private static final String TAG = "OfflineLogManager";

    private static OfflineLogManager INSTANCE;
    private boolean mIsApmInit;
    private boolean mIsBigdataInit;
    private final IOfflineLog mApmOfflineLog;
    private final IOfflineLog mBigdataOfflineLog;

    /**
     * The constructor is public, so getInstance yields one shared object only for callers that go
     * through it.
     */
    public OfflineLogManager() {
        mIsApmInit = false;
        mIsBigdataInit = false;
        mApmOfflineLog = new ApmOfflineLog();
        mBigdataOfflineLog = new BdOfflineLog();
    }

    public static synchronized IOfflineLogManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OfflineLogManager();

        }
        return INSTANCE;
    }



    @Override
    public void init(OfflineLogConfig config) {
        // When the switch is off nothing is initialized. Later calls then do nothing for either
        // channel, even if the switch is turned on afterwards.
        if (!ConfigManager.getInstance().getUploadConfig().isOfflineSwitch()) {
            EDULog.d(TAG, "init | offline log disable");
            return;
        }

        boolean isApmValid = !OfflineLogConfig.isApmInvalid();
        EDULog.d(TAG, "init | isApmValid " + isApmValid);
        if (isApmValid) {
            mApmOfflineLog.init(config);
            mIsApmInit = true;
        }

        boolean isBdValid = !OfflineLogConfig.isBigDataInvalid();
        EDULog.d(TAG, "init | isBdValid " + isBdValid);
        if (isBdValid) {
            mBigdataOfflineLog.init(config);
            mIsBigdataInit = true;
        }
    }

    @Override
    public void queryAndStoreAsFile() {
        // The switch is checked again on every call, so turning it off later pauses this step
        // without clearing the init flags.
        if (!ConfigManager.getInstance().getUploadConfig().isOfflineSwitch()) {
            EDULog.d(TAG, "queryAndStoreAsFile | offline disable");
            return;
        }

        if (mIsApmInit) {
            mApmOfflineLog.queryAndStoreAsFile();
        }
        if (mIsBigdataInit) {
            mBigdataOfflineLog.queryAndStoreAsFile();
        }
    }

    @Override
    public void triggerUpload() {
        if (!ConfigManager.getInstance().getUploadConfig().isOfflineSwitch()) {
            EDULog.d(TAG, "triggerUpload | offline disable");
            return;
        }

        if (mIsApmInit) {
            mApmOfflineLog.triggerUpload();
        }
        if (mIsBigdataInit) {
            mBigdataOfflineLog.triggerUpload();
        }
    }

    @Override
    public void updateConfig(OfflineLogConfig config) {
        // Unlike the other calls, this ignores the offline switch. A channel gets the new config
        // only if it was initialized and its credentials are still complete now.
        boolean isApmValid = !OfflineLogConfig.isApmInvalid();
        EDULog.d(TAG, "updateConfig | isApmValid " + isApmValid);
        if (mIsApmInit && isApmValid) {
            mApmOfflineLog.updateConfig(config);
        }

        boolean isBdValid = !OfflineLogConfig.isBigDataInvalid();
        EDULog.d(TAG, "updateConfig | isBdValid " + isBdValid);
        if (mIsBigdataInit && isBdValid) {
            mBigdataOfflineLog.updateConfig(config);
        }
    }

}
