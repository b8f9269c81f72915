/*
 * Static entry points that pass one SDK event on to RecordLog, MediaLogger and OperateLogger in a
 * fixed order. Room info also goes to SdkHelper, and releaseAll also stops the shared CpuHelper.
 * Each method only forwards calls in the order written.
 */
package com.iflytek.xrtcsdk.diagnostics;

import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import com.iflytek.xrtcsdk.core.SdkHelper;

public class ModuleDispatcher {
    /**
     * all log disabled
     */
    public static void disableAll() {
        RecordLog.flushLogFile(false);
        // media log
        MediaLogger.setEnabled(false);
        // action log
        OperateLogger.setEnabled(false);
    }

    /**
     * Hands the same room info to all three loggers, then saves it through SdkHelper.
     */
    public static void onRoomEntered(IXRTCCloudDef.IXRTCRoomInfo roomInfo) {
        RecordLog.setRoomInfo(roomInfo);
        MediaLogger.recordRoomInfo(roomInfo);
        OperateLogger.recordRoomInfo(roomInfo);
        SdkHelper.saveRoomInfo(roomInfo);
    }

    /**
     * release all log
     */
    public static void enableAll() {
        RecordLog.release();
        // action log
        OperateLogger.release();
        // media log
        MediaLogger.release();
    }

    /**
     * logger stop
     */
    public static void stopAll() {
        RecordLog.enableWrite();
        // action log
        OperateLogger.stop();
        // media log
        MediaLogger.stop();
    }

    /**
     * After the logger calls, runs disableAll and then stops CPU sampling on the shared CpuHelper,
     * which getInstance creates if none exists yet.
     */
    public static void releaseAll() {
        OperateLogger.resume();
        RecordLog.stopUploadTimer();
        MediaLogger.resume();
        disableAll();
        CpuHelper.getInstance().stop();
    }

    public static void resumeAll() {
        OperateLogger.uploadLogs();
        RecordLog.uploadExistLogFiles();
        MediaLogger.uploadLogs();
    }
}
