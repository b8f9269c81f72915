/*
 * Static entry point that keeps the application context and the server address settings in
 * process-wide fields, and wires the three log writers to the uploader. getContext returns null
 * until setContext, or the older init with a context, has run, and the server getters return empty
 * strings until a setter or init overload stores a value. initLog registers one file-closed
 * listener per log type; each one enqueues the closed file with LogUploader only while SdkHelper
 * reports being in a room and the matching enable flag is on, and skips names that are empty or
 * already uploading.
 */
package com.iflytek.xrtcsdk.basic;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.basic.util.IXFileUtils;
import com.iflytek.xrtcsdk.core.SdkHelper;
import com.iflytek.xrtcsdk.diagnostics.CrashHandler;
import com.iflytek.xrtcsdk.diagnostics.LogConstant;
import com.iflytek.xrtcsdk.diagnostics.LogUtil;
import com.iflytek.xrtcsdk.diagnostics.LogFileBean;
import com.iflytek.xrtcsdk.diagnostics.StatusListener;
import com.iflytek.xrtcsdk.diagnostics.LogUploader;
import com.iflytek.xrtcsdk.diagnostics.RecordLog;
import com.iflytek.xrtcsdk.diagnostics.MediaLogger;
import com.iflytek.xrtcsdk.diagnostics.OperateLogger;

/**
 * CoolVideo SDK 对外接口.
 */
public class IXCoolVideoSDK {

    public static final String TAG = "IXCoolVideoSDK";
    public static String mMeetingServerIp = "";

    public static String mMeetingServerPort = "";

    public static String mServerUrl = "";

    public static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    public static String getMeetingServerIp() {
        return mMeetingServerIp;
    }

    public static String getMeetingServerPort() {
        return mMeetingServerPort;
    }

    public static String getServerUrl() {
        return mServerUrl;
    }

    @Deprecated
    public static void init(Context context,String user_id, String device_id){
        IXLog.i(TAG,"init userId: " + user_id + " deviceId：" + device_id);
        // Storing the application context rather than the caller's keeps an Activity from being
        // held by this static field; a null context throws NullPointerException here.
        mContext = context.getApplicationContext();
        // The device id doubles as the log uuid; user_id is only logged, not stored.
        IXConstant.log_uuid = device_id;
    }

    public static void initLog(){
        // The normal-log listener is gated by uploadEnabled, while the operation and media
        // listeners below check logEnabled; setLogEnabled sets both together.
        RecordLog.init(LogUtil.getLogDirPath(LogConstant.TYPE_NORMAL),new StatusListener() {
            @Override
            public void onChanged(String closeFilePath, boolean success) {
                IXLog.d(TAG, "onFileChanged comUpload:" + LogConstant.uploadEnabled
                        + " filePath:" + closeFilePath);
                // Outside a room nothing happens, not even the timestamp update, so a file closed
                // then is not queued from here.
                if(!SdkHelper.isInRoom()){
                    return;
                }
                // 更新时间
                LogConstant.normalLastUploadTime = System.currentTimeMillis();
                // 如果日志上传是关闭的，不上传日志，直接返回
                if(!LogConstant.uploadEnabled){
                    return;
                }

                // The file name is the key for the duplicate check below; a path that yields an
                // empty name is dropped without any log line.
                String fileName = IXFileUtils.getFileName(closeFilePath);
                if(!(TextUtils.isEmpty(fileName))){
                    boolean isContains = LogUploader.getInstance().isUploading(fileName); //判断这个文件是否已经添加过了
                    IXLog.d(TAG, "onFileChanged isContains: " + isContains);
                    // Checking isUploading first means a name the uploader already reports is not
                    // added a second time.
                    if(!isContains){
                        // 文件不存在,添加到队列
                        LogFileBean logFileBean=new LogFileBean(fileName, closeFilePath);
                        LogUploader.getInstance().addLogFile(logFileBean);
                    }
                }
            }
        });

        OperateLogger.init(LogUtil.getLogDirPath(LogConstant.TYPE_OPT),new StatusListener() {
            @Override
            public void onChanged(String closeFilePath, boolean success) {
                IXLog.d(TAG, "onFileChanged optUpload:" + LogConstant.logEnabled
                        + " filePath:" + closeFilePath);
                if(!SdkHelper.isInRoom()){
                    return;
                }
                // 更新时间
                LogConstant.optLastUploadTime = System.currentTimeMillis();
                // The timestamp above is refreshed before this check, so it keeps advancing even
                // while operation logs are switched off.
                if(!LogConstant.logEnabled){
                    return;
                }

                String fileName = IXFileUtils.getFileName(closeFilePath);
                if(!(TextUtils.isEmpty(fileName))){
                    if(!LogUploader.getInstance().isUploading(fileName)){
                        LogFileBean logFileBean=new LogFileBean(fileName, closeFilePath);
                        LogUploader.getInstance().addLogFile(logFileBean);
                    }
                }
            }
        });

        MediaLogger.init(LogUtil.getLogDirPath(LogConstant.TYPE_MEDIA),new StatusListener() {
            @Override
            public void onChanged(String closeFilePath, boolean success) {
                IXLog.d(TAG, "onFileChanged mediaUpload:" + LogConstant.logEnabled
                        + " filePath:" + closeFilePath);
                if(!SdkHelper.isInRoom()){
                    return;
                }
                // 更新时间
                LogConstant.mediaLastUploadTime = System.currentTimeMillis();
                if(!LogConstant.logEnabled){
                    return;
                }
                String fileName = IXFileUtils.getFileName(closeFilePath);
                if(!(TextUtils.isEmpty(fileName))){
                    if(!LogUploader.getInstance().isUploading(fileName)){
                        LogFileBean logFileBean=new LogFileBean(fileName, closeFilePath);
                        LogUploader.getInstance().addLogFile(logFileBean);
                    }
                }
            }
        });
    }

    /**
     * Like init(Context, ...), this stores the application context of the given context. It then
     * sets up the log writers and crash handling on every call.
     */
    public static void setContext(Context mContext) {
        // This replaces any context stored earlier by init(Context, ...). The log writers are set
        // up before the crash handler receives the context.
        IXCoolVideoSDK.mContext = mContext.getApplicationContext();
        IXLog.d(TAG,"setContext: ");
        initLog(); //初始化日志目录
        CrashHandler.getInstance().init(IXCoolVideoSDK.mContext); //初始化异常日志收集
    }

    @Deprecated
    public static void setLogEnabled(boolean isEnabled){
        IXLog.i(TAG,"setLogEnabled: " + isEnabled);
        // This deprecated switch flips both upload gates at once; nothing here enables one without
        // the other.
        LogConstant.uploadEnabled = isEnabled;
        LogConstant.logEnabled = isEnabled;
    }

    @Deprecated
    public static void setMeetingServer(String ip, String port) {
        IXLog.i(TAG,"setMeetingServer ip: " + ip + " port:" + port);
        // The port stays a string, and neither value is checked here.
        IXCoolVideoSDK.mMeetingServerIp = ip;
        IXCoolVideoSDK.mMeetingServerPort = port;
    }

    @Deprecated
    public static void setServerUrl(String serverUrl){
        IXLog.i(TAG,"setServerUrl serverUrl: " + serverUrl);
        IXCoolVideoSDK.mServerUrl = serverUrl;
    }

    /**
     * SDK初始化方法，传入serverIp与serverPort信息
     *
     * @param serverIp 会议服务IP
     * @param serverPort 会议服务端口号
     */
    @Deprecated
    public static void init(String serverIp, String serverPort) {
        // Same effect as setMeetingServer, but it is logged through the format overload, so a null
        // argument prints as "null".
        IXLog.i(TAG, "init serverIP:%s, serverPort:%s", serverIp, serverPort);
        IXCoolVideoSDK.mMeetingServerIp = serverIp;
        IXCoolVideoSDK.mMeetingServerPort = serverPort;
    }

    /**
     * SDK初始化方法，传入ServerUrl信息
     *
     * @param serverUrl 会议服务url信息
     */
    @Deprecated
    public static void init(String serverUrl) {
        IXLog.i(TAG, "init serverUrl:%s", serverUrl);
        // Same effect as setServerUrl; it overwrites any earlier URL.
        IXCoolVideoSDK.mServerUrl = serverUrl;
    }


}
