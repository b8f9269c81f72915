/*
 * Manages one log type end to end. Callers enqueue lines with addLog into a queue that LogWriter2
 * drains on its own thread into timestamped text files. Each time the writer closes a file (size
 * limit, due timer, or explicit flush), it calls fileListener. fileListener zips that file into
 * the type's zip directory under a name built from room info, deletes the text file, copies
 * normal-type zips into a per-user directory, and hands new zips to the external listener.
 * Construction zips files left over from earlier runs before the writer opens a fresh file.
 * Expected order is construct, startWriting, optionally startUploadTimer, then stopUploadTimer and
 * release.
 */
package com.iflytek.xrtcsdk.diagnostics;

import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.IXConstant;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.basic.util.HeartbeatTimer;
import com.iflytek.xrtcsdk.basic.util.IXFileUtils;
import com.iflytek.xrtcsdk.basic.util.IXZipUtils;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import com.iflytek.xrtcsdk.core.SdkHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 *
 * 不同日志文件类型 IXLog 封装实现
 * normal，point, media
 * ---- |-- writer (后台线程写入文件)
 *      |-- listener (StatusListener 文件变化，回调监听)
 *      |-- uploadTimer （日志按照固定时间上传）
 *      |-- roomInfo  RTC 房间信息（文件命名字段）
 *
 * 提供接口：
 *      ｜-- 1.addLog 入队
 *      ｜-- 2.startWriting 开启后台线程，消费日志并写入文件
 *      ｜-- 3.startUploadTimer 定时生成日志文件
 *      ｜-- 4.enableWrite 开启日志写入
 *
 * 退出：
 *      ｜-- stopUploadTimer
 *      ｜-- release
 *
 */
public class LogFileManager {

    public static final String LOG_TAG = "XLogQueue";

    /**
     * Yields a 17-digit stamp: a four-digit year, then two digits each for month, day, 24-hour
     * hour, minute and second, then three digits for milliseconds.
     */
    public final String dateFormatPattern = "yyyyMMddHHmmssSSS";
    public int logType;


    public StatusListener listener;

    public LinkedBlockingQueue<String> logQueue = new LinkedBlockingQueue<>();
    public LogWriter2 writer;
    public HeartbeatTimer uploadTimer;
    public SimpleDateFormat dateFormat;

    /**
     * Names zips of files closed during this run; until setRoomInfo supplies it, such files cannot
     * be named and stay unzipped in the log directory.
     */
    public IXRTCCloudDef.IXRTCRoomInfo roomInfo;// 用于日志文件命名


    public LogFileManager(int i, String path, StatusListener listener) {
        this.logType = i;
        this.listener = listener;
        // Runs before the writer exists, so the fresh file the writer creates is not among the
        // leftovers zipped and deleted here.
        loadExistLogFiles(path);

        // 创建日志写线程
        writer = new LogWriter2(logQueue, i, path, this.fileListener);
        uploadTimer = new HeartbeatTimer();
        uploadTimer.setOnScheduleListener(heartbeatListener);
    }

    // 定时检查是否上传
    public HeartbeatTimer.OnScheduleListener heartbeatListener = new HeartbeatTimer.OnScheduleListener() {
        @Override
        public void onSchedule() {
            // The timer fires every interval, but a flush happens only when
            // LogConstant.isUploadDue agrees.
            boolean needUpload = LogConstant.isUploadDue(logType);

            IXLog.d(LOG_TAG,"onSchedule mLogType: " +logType+" needUpload:" + needUpload);
            if (needUpload && writer != null) {
                // With restart true an empty file is kept and writing continues in it; otherwise
                // the file is closed, passed to fileListener and a new one opened.
                writer.generateFile(true);// 刷新日志文件,如果文件为空，则不生成
            }
        }
    };

    public void startUploadTimer() {
        int interval = LogConstant.getUploadInterval(this.logType);

        IXLog.d(LOG_TAG, "startUploadTimer mLogType:%d, logUploadTime:%d", this.logType, interval);
        if (uploadTimer != null) {
            // The same interval serves as the first delay and the period.
            uploadTimer.startTimer(interval, interval);
        }
    }

    public void stopUploadTimer() {
        IXLog.d(LOG_TAG, "stopUploadTimer: ");
        if (uploadTimer != null) {
            uploadTimer.exit();
        }
    }
    public void startWriting() {
        // 统一处理队列日志，传给 writer
        if (writer != null) {
            writer.startWriteLoop();
        }
    }
    public void addLog(String data) {
        try {
            // The queue has no capacity bound, so offer normally succeeds and put only blocks if
            // it is full; a null line makes the queue throw, which is caught and printed, dropping
            // the line.
            if (!logQueue.offer(data)) {
                // 队列满，阻塞等待
                logQueue.put(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void flushLogFile(boolean restart) {
        if (writer != null) {
            writer.generateFile(restart);
        }
    }

    /**
     * Entries go straight to listener with needZip false and are not zipped; RecordLog passes the
     * zip directory, so these are zips kept from earlier runs.
     */
    public void uploadExistLogFiles(String path) {
        // 上传目录中已有的日志文件
        IXLog.d(LOG_TAG, "uploadExistLogFiles");
        File file = new File(path);
        if (!file.exists()) return;
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            IXLog.d(LOG_TAG, "uploadExistLogFiles: dir file size is 0");
            return;
        }
        for (File f : files) {
            if (listener != null) {
                IXLog.d(LOG_TAG, "uploadExistLogFiles path: " + f.getPath());
                listener.onChanged(f.getPath(), false);
            }
        }
    }
    private void loadExistLogFiles(String appLogDir) {
        // 处理目录中已存在的日志文件
        IXLog.d(LOG_TAG, "handleExistLogFiles");
        File file = new File(appLogDir);
        if (!file.exists()) return;
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // 处理文件
        IXFileUtils.orderByDate(files);
        for (File f : files) {
            // needZip true marks a leftover: it is named from persisted room info and its zip is
            // not forwarded to listener.
            fileListener.onChanged(f.getPath(), true);
        }
    }
    public StatusListener fileListener = new StatusListener() {

        @Override
        public void onChanged(String pathname, boolean needZip) {
            IXLog.d(LOG_TAG, "onFileChanged: " + pathname + " isOld: " + needZip);
            String zipFileName = "";

            // The flag picks the room info: true uses SdkHelper.loadRoomInfo, false uses the
            // roomInfo set by setRoomInfo.
            if (needZip) {
                IXRTCCloudDef.IXRTCRoomInfo ixrtcRoomInfo = SdkHelper.loadRoomInfo();
                if( ixrtcRoomInfo!= null){
                    zipFileName = buildLogFileName(logType,ixrtcRoomInfo);
                }
            }else{
                if(roomInfo!= null){
                    zipFileName = buildLogFileName(logType,roomInfo);
                }
            }

            // Missing room info, or a point-type room without ruid, gives an empty name; the text
            // file is then left on disk untouched.
            if (TextUtils.isEmpty(zipFileName)) {
                IXLog.e(LOG_TAG, "onFileChanged: zipFileName is null. pathname："+pathname);
                return;
            }
            File logFile = new File(pathname);
            // Empty files are deleted without producing a zip.
            if (logFile.exists() && logFile.length() == 0) {
                IXFileUtils.deleteFile(pathname);
                return;
            }

            // step1: 压缩文件
            String zipFilePath = LogUtil.getZipDirPath(logType);
            // The directory path is concatenated directly, so LogUtil.getZipDirPath must end with
            // a separator.
            zipFilePath += zipFileName;

            IXZipUtils.zipFolder(pathname, zipFilePath);

            // Trims the zip directory with a limit of 10 after each new zip.
            IXFileUtils.deleteFirstFileFromDir(LogUtil.getZipDirPath(logType), 10);

            IXFileUtils.deleteFile(pathname);// 删除正常文件

            // 上传时保存 user 相关的 log文件
            if(logType == LogConstant.TYPE_NORMAL){
                // Only normal-type zips get a copy under the user-id directory string.
                String userZipFilePath = LogConstant.getUserIdOrDefault()+zipFileName;
                saveUserLog(zipFilePath,userZipFilePath);
            }
            // 保存的历史日志文件，主动上传
            if(!needZip){
                // Only zips of files closed in this run are forwarded for upload; leftovers wait
                // for uploadExistLogFiles.
                if(listener!= null){
                    listener.onChanged(zipFilePath,false);
                }
            }
        }
    };

    private void saveUserLog(String zipFilePath, String userZipFilePath) {
        IXLog.d(LOG_TAG, "handleUserLogSave: "+userZipFilePath);

        // userID 用户日志文件设置最大为 10 个
        IXFileUtils.deleteFirstFileFromDir(LogConstant.getUserIdOrDefault(),10);
        try {
            // A failed copy is only logged; the zip in the type directory stays.
            IXFileUtils.copy(zipFilePath,userZipFilePath);
        } catch (IOException e) {
            IXLog.d(LOG_TAG, "handleUserLogSave: IOException"+e);
        }
    }
    // 开启日志写入
    public void enableWrite() {
        if (this.writer != null) {
            this.writer.enableWriteLog();
        }
    }

    /**
     * Fields are joined by "[#]" in this order: type word, lowercased platform, app id, user id,
     * room id, timestamp. Point type appends ruid, normal appends a fixed suffix, and media ends
     * with ".zip" directly. A null room or an unknown type returns "". For example, media with app
     * id A, user U, room R gives "media[#]<platform>[#]A[#]U[#]R[#]<stamp>.zip".
     */
    public String buildLogFileName(int logType, IXRTCCloudDef.IXRTCRoomInfo ixrtcRoomInfo) {
        String fileName = "";
        if(ixrtcRoomInfo == null){
            return fileName;
        }
        if(logType == LogConstant.TYPE_OPT) {
            if (TextUtils.isEmpty(ixrtcRoomInfo.ruid)) {
                return fileName;
            }
        }
        if(logType == LogConstant.TYPE_NORMAL) {
            fileName += "normal[#]";
            fileName += IXConstant.log_platform.toLowerCase();
            fileName += "[#]"+ixrtcRoomInfo.strSdkAppId;
            fileName += "[#]"+ixrtcRoomInfo.userId;
            fileName += "[#]"+ixrtcRoomInfo.strRoomId;
            fileName += "[#]"+formatTime(System.currentTimeMillis());
            fileName += "[#]4.4.2.zip";
        }else if(logType == LogConstant.TYPE_OPT){
            fileName += "point[#]";
            fileName += IXConstant.log_platform.toLowerCase();
            fileName += "[#]"+ixrtcRoomInfo.strSdkAppId;
            fileName += "[#]"+ixrtcRoomInfo.userId;
            fileName += "[#]"+ixrtcRoomInfo.strRoomId;
            fileName += "[#]"+formatTime(System.currentTimeMillis());
            fileName += "[#]"+ixrtcRoomInfo.ruid+".zip";
        }else if(logType == LogConstant.TYPE_MEDIA){
            fileName += "media[#]";
            fileName += IXConstant.log_platform.toLowerCase();
            fileName += "[#]"+ixrtcRoomInfo.strSdkAppId;
            fileName += "[#]"+ixrtcRoomInfo.userId;
            fileName += "[#]"+ixrtcRoomInfo.strRoomId;
            fileName += "[#]"+formatTime(System.currentTimeMillis())+".zip";
        }
        return fileName;
    }

    /**
     * 格式化日志文件名中的时间
     */
    public String formatTime(long milliseconds) {
        // Created lazily and reused on every call.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.CHINA);
        }
        return dateFormat.format(milliseconds);
    }
    public void release() {
        // Only the timer reference is dropped here, so stopUploadTimer has to run first to halt
        // scheduling.
        if (writer != null) {
            writer.release();
            writer = null;
        }
        if (uploadTimer != null) {
            uploadTimer = null;
        }
    }

    public void setRoomInfo(IXRTCCloudDef.IXRTCRoomInfo ixrtcRoomInfo) {
        IXLog.d(LOG_TAG,"setLogRoomInfo: " + logType);
        this.roomInfo = ixrtcRoomInfo;
    }
}
