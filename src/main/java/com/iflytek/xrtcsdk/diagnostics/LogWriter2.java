/*
 * Drains a shared queue into the current text file on a dedicated HandlerThread, using an
 * appending FileWriter. The whole write loop runs as one long message on that thread. A file is
 * closed when its on-disk size exceeds the type's maximum, or when generateFile is called. Its
 * path then goes to listener and a new timestamped file is opened. writeEnabled gates the loop.
 * fileWriter, currentFile and currentFilePath are swapped under the instance lock shared by the
 * loop, generateFile and enableWriteLog.
 */
package com.iflytek.xrtcsdk.diagnostics;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.basic.util.IXFileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  异步队列日志，后台线程写入文件，提供写文件开关
 */
public class LogWriter2 {
    public static final String LOG_TAG = "XLogWriteThread";
    public final String dateFormatPattern = "yyyyMMddHHmmssSSS";

    public static final String THREAD_NAME_PREFIX = "ix_log_write_thread";
    public HandlerThread writeThread;
    public Handler writeHandler;
    public LinkedBlockingQueue<String> logQueue ;
    public SimpleDateFormat dateFormat;
    public File currentFile;

    public String logDir;
    public String fileNamePrefix = "";
    public int logType = LogConstant.TYPE_NORMAL;
    public StatusListener listener;

    /**
     * generateFile clears this; only a restart or enableWriteLog sets it again.
     */
    public AtomicBoolean writeEnabled = new AtomicBoolean(true);
    public String currentFilePath = "";
    public FileWriter fileWriter = null;

    /**
     * Cleared by release and checked once per loop pass.
     */
    public AtomicBoolean running = new AtomicBoolean(true);

    /**
     * Lines written since the last flush, compared with flushThreshold taken from
     * LogConstant.getMaxFileCount for the type.
     */
    public int writeCount;
    public int flushThreshold;

    public LogWriter2(LinkedBlockingQueue<String> queue, int type, String path, StatusListener listener) {

        writeThread = new HandlerThread(THREAD_NAME_PREFIX+"_"+type);
        writeThread.start();
        // 创建当前线程的 messageQueue 持续运行，需要 quit
        writeHandler = new Handler(writeThread.getLooper());
        this.logQueue = queue;
        this.logType = type;
        this.logDir = path;
        this.listener = listener;
        this.fileNamePrefix = LogConstant.getFilePrefix(logType);
        this.flushThreshold = LogConstant.getMaxFileCount(logType);
        // The first file is opened at construction so lines have a target before the loop starts.
        this.currentFilePath = createNewLogFile(path);
        IXLog.d(LOG_TAG,"XLogWriteThread logType：%d,  mCurLogFilePath:%s ",type,this.currentFilePath);
    }
    public void startWriteLoop() {

        writeHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception from take, write, flush or close leaves this loop and is only
                    // logged; nothing restarts it.
                    while (running.get()) {
                        if (writeEnabled.get()) {
                            // 阻塞取日志
                            String data = logQueue.take();
                            if (TextUtils.isEmpty(data)) {
                                continue;
                            }
                            synchronized (LogWriter2.this) {
                            long fileLength = writeLine(data);

                            // Length is read from disk, so buffered unflushed text is not counted
                            // and rotation can come somewhat after the limit.
                            if (fileLength> LogConstant.getMaxFileSize(logType)) {
                                // 关闭文件写入，重新创建文件写入
                                // 发送上一个日志通知监听
                                if(fileWriter != null){
                                    fileWriter.flush();
                                    fileWriter.close();
                                    // Nulling is required because createNewLogFile opens a writer
                                    // only when fileWriter is null.
                                    fileWriter = null;
                                    IXLog.d(LOG_TAG,"bWriteEnable true: run: mFileWriter close, type:" + logType);
                                }
                                String  mProCurLogFilePath = currentFilePath;
                                currentFilePath = createNewLogFile(logDir);

                                if(listener!= null){
                                    IXLog.i(LOG_TAG,"startWriteLog generateCurrentLogFile filesSize: "+ currentFile.length() + " path: "+  mProCurLogFilePath);
                                    // The old path is reported after the new file is open, so
                                    // zipping and deleting it cannot touch the new file; the
                                    // listener runs on this thread inside the lock.
                                    listener.onChanged(mProCurLogFilePath,false);
                                }
                            }else{
                                // 写入条数达到阈值时刷盘
                                writeCount++;
                                // With a threshold of 3, the third write flushes and resets the
                                // count to 0.
                                if (writeCount >= flushThreshold) {
                                    if(fileWriter != null){
                                        fileWriter.flush();
                                    }
                                    writeCount = 0;
                                }
                            }
                            }
                        }
                    }
                    // Reached only after running is cleared.
                    if(fileWriter != null){
                        fileWriter.flush();
                        fileWriter.close();
                        fileWriter = null;
                        IXLog.d(LOG_TAG,"isWriting close: run: mFileWriter close, type:" + logType);
                    }
                } catch (Exception e) {
                    IXLog.e(LOG_TAG, "run: ", e);
                }
            }
        });
    }

    /**
     * 单条日志写入，返回当前文件长度
     */
    private long writeLine(String data) {
        // A missing file, for example one zipped and deleted after generateFile without restart,
        // drops the line and returns 0, so no rotation happens.
        if(currentFile == null || !currentFile.exists()){
            return 0;
        }
        // 保持写入流不断
        try {
            if (fileWriter != null) {
                if (!data.endsWith("\n")) {
                    // A newline is added only when missing, so each entry is one line.
                    data += "\n";
                }
                fileWriter.write(data);
            }
        } catch (IOException e) {
        }

        return currentFile.length();
    }

    public synchronized void enableWriteLog(){
        IXLog.d(LOG_TAG,"enableWriteLog" );
        writeEnabled.set(true);

        // 当前日志文件不存在或写入流已关闭时新建
        if(currentFile == null || !currentFile.exists() || fileWriter == null){
            currentFilePath = createNewLogFile(logDir);
            IXLog.d(LOG_TAG,"enableWriteLog： getNewLogFile" );
        }
    }
    public synchronized void generateFile(boolean restart) {
            // 关闭当前文件写入并通知监听；restart 时空文件不处理，并新建文件继续写入
        IXLog.d(LOG_TAG,"generateCurrentLogFile type:"+logType+" path:"+ currentFilePath);
        if (currentFile != null && currentFile.exists()) {
            // A restart with an empty file does nothing and writing continues in the same file;
            // without restart even an empty file is closed and reported.
            if(!restart || currentFile.length() != 0){
                writeEnabled.set(false);
                try {
                    if (fileWriter != null) {
                        fileWriter.flush();
                        fileWriter.close();
                        fileWriter = null;
                        IXLog.d(LOG_TAG, "generateCurrentLogFile: mFileWriter close, type:" + logType);
                    }
                    if (listener != null) {
                        IXLog.i(LOG_TAG, "startWriteLog generateCurrentLogFile filesSize: " + currentFile.length() + " path: " + currentFilePath);
                        // The listener runs synchronously under the lock, before any new file is
                        // created.
                        listener.onChanged(currentFilePath, false);
                    }

                    // Without restart, writing stays off with no writer open until enableWriteLog.
                    if(restart){
                        currentFilePath = createNewLogFile(logDir);
                        writeEnabled.set(true);
                    }
                } catch (IOException e) {

                }

            }else{
                IXLog.d(LOG_TAG,"generateCurrentLogFile: mCurLogFile is empty");
            }
        }
    }
    private String createNewLogFile(String dir) {
        String newFileName = buildFileName(dir);
        String fileStr = "getNewWriteLogFile newFileName: " + newFileName;
        try {
            File file = new File(newFileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // A name from the same millisecond reuses the existing file and appends to it.
            if (!file.exists()) {
                boolean result = file.createNewFile();
                fileStr = "getNewWriteLogFile createFile: " + result;
            }
            currentFile = file;
            // Trims the directory with a limit of 10 after each new file.
            IXFileUtils.deleteFirstFileFromDir(dir, 10);// 日志文件超出最大值，删除一个日志文件
        } catch (IOException e) {
        }
        try {
            // Callers must close and null the old writer first; otherwise it stays open on the
            // previous file while currentFile points at the new one.
            if (fileWriter == null) {
                fileWriter = new FileWriter(newFileName, true);
                IXLog.i(LOG_TAG, "saveTextToFile FileWriter: " + currentFile);
            }
        } catch (IOException e) {
        }
        // The path is returned even if creating the file failed.
        return newFileName;
    }
    private String buildFileName(String dir) {
        // 获取当前时间并格式化
        String timestamp = formatTime(System.currentTimeMillis());

        // 构建文件名
        String str1 = "";
        // dir is concatenated directly and must end with a separator: dir "/logs/" and prefix P
        // give "/logs/P" followed by the 17-digit stamp and ".txt".
        str1 = dir +fileNamePrefix + timestamp + ".txt";
        return str1;
    }
    public void release() {
        IXLog.d(LOG_TAG, "release: ");
        // The loop sees this only after its next take returns.
        running.set(false);
        if (writeHandler != null) {
            writeHandler.removeCallbacksAndMessages(null);
            writeHandler = null;
        }
        if (writeThread != null) {
            // 停止写日志线程
            writeThread.getLooper().quit();
            writeThread = null;
        }

    }

    /**
     * 格式化日志文件名中的时间
     */
    public String formatTime(long milliseconds) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.CHINA);
        }
        return dateFormat.format(milliseconds);
    }
}
