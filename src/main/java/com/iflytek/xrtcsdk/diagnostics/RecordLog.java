/*
 * Static entry point for normal-type logging over a single LogFileManager. init builds the
 * manager, which zips leftover files from the directory, and starts its write loop. Each log
 * method formats a line with LogUtil.formatLogLine using a numeric level and enqueues it; lines
 * are dropped while no manager exists or logging is disabled. The remaining static methods forward
 * to the manager only when it exists.
 */
package com.iflytek.xrtcsdk.diagnostics;

import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

/**
 * normal 类型日志的记录入口
 */
public class RecordLog {
    public static final String TAG = "XRecordLog";
    /**
     * Null until init and after release.
     */
    public static LogFileManager logger;

    /**
     * 初始化 normal 日志并开始写入
     */
    public static void init(String path, StatusListener listener) {
        IXLog.i(TAG,"init LOG_COMMON logDir: "+path);

        logger = new LogFileManager(LogConstant.TYPE_NORMAL, path,listener);
        logger.startWriting();
    }
    /**
     * When false, every log call returns before formatting.
     */
    public static Boolean enabled = true;
    public static synchronized void enable(){
        enabled = true;
    }
    public static synchronized void disable(){
        enabled = false;
    }
    public static void logVerbose(String tag, String message){
        // Passes condition false, so logVerbose never writes; only logVerboseIf with true does, at
        // level 2.
        logVerboseIf(tag,message,false);
    }
    public static void logVerboseIf(String tag, String message, boolean condition){
        if(logger == null){
            return;
        }
        if (enabled) {
            if(condition){
                String data = LogUtil.formatLogLine(2,tag, message);
                logger.addLog(data);
            }
        }
    }

    public static void logInfo(String tag, String message){
        // Passes true, so info lines are written whenever logging is enabled.
        logInfoIf(tag,message,true);
    }
    public static void logInfoIf(String tag, String message, boolean condition){
        if(logger == null){
            return;
        }
        if (enabled) {
            if(condition){
                String data = LogUtil.formatLogLine(4, tag, message);
                logger.addLog(data);
            }
        }
    }

    public static void logDebug(String tag, String message){
        // Like verbose, logDebug writes nothing; logDebugIf with true writes at level 3.
        logDebugIf(tag,message, false);
    }
    public static void logDebugIf(String tag, String message, boolean condition){
        if(logger == null){
            return;
        }
        if (enabled) {
            if(condition){
                String data = LogUtil.formatLogLine(3, tag, message);
                logger.addLog(data);
            }
        }
    }
    public static void logError(String tag, String message){
        logErrorIf(tag,message,true);
    }
    public static void logErrorIf(String tag, String message, boolean condition){
        if(logger == null){
            return;
        }
        if (enabled) {
            if(condition){
                String data = LogUtil.formatLogLine(6, tag, message);
                logger.addLog(data);
            }
        }
    }
    public static void logWarn(String tag, String message){
        logWarnIf(tag,message, true);
    }
    public static void logWarnIf(String tag, String message, boolean condition){
        if(logger == null){
            return;
        }
        if (enabled) {
            if(condition){
                String data = LogUtil.formatLogLine(5, tag, message);
                logger.addLog(data);
            }
        }
    }
    public static void logTrace(String tag, String message){
        // No condition check; lines are written at level 7 whenever enabled.
        logTraceMessage(tag,message);
    }
    public static void logTraceMessage(String tag, String message){
        if(logger == null){
            return;
        }
        if (enabled) {
            String data = LogUtil.formatLogLine(7, tag, message);
            logger.addLog(data);
        }
    }

    public static void release(){
        IXLog.d(TAG,"release");
        if (logger != null) {
            logger.release();
            logger = null;
        }
    }

    public static void startUploadTimer() {
        if(logger!= null){
            logger.startUploadTimer();
        }
    }

    public static void stopUploadTimer() {
        if(logger!= null){
            logger.stopUploadTimer();
        }
    }

    /**
     * 生成当前日志文件
     */
    public static void flushLogFile(boolean needZip) {
        if (logger != null) {
            // needZip is passed as restart: true keeps an empty file and continues writing, while
            // false closes and reports the file and leaves writing off until enableWrite.
            logger.flushLogFile(needZip);
        }
    }

    /**
     * 开启
     */
    public static void enableWrite() {
        if (logger != null) {
            // Reopens a file and resumes writing after flushLogFile(false).
            logger.enableWrite();
        }
    }

    public static void uploadExistLogFiles() {
        if (logger != null) {
            // Uses the zip directory, so zips kept from earlier runs are handed to listener for
            // upload.
            String path = LogUtil.getZipDirPath(LogConstant.TYPE_NORMAL);
            logger.uploadExistLogFiles(path);
        }
    }

    public static void setRoomInfo(IXRTCCloudDef.IXRTCRoomInfo ixrtcRoomInfo) {
        if (logger != null) {
            logger.setRoomInfo(ixrtcRoomInfo);
        }
    }
}
