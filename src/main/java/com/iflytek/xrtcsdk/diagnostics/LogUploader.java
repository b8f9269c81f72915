/*
 * Serializes uploads of zipped log files on one background HandlerThread. addLogFile marks the
 * path in uploadingFiles, queues the bean and posts uploadTask. The task starts at most one upload
 * at a time, guarded by uploadInFlight. On success the path is unmarked, the zip deleted and the
 * task reposted after UPLOAD_DELAY_MS. On failure only the flag is cleared, so the queue waits for
 * the next addLogFile. destroyInstance clears both queues and quits the thread.
 */
package com.iflytek.xrtcsdk.diagnostics;

import android.os.Handler;
import android.os.HandlerThread;

import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.basic.util.IXFileUtils;
import com.iflytek.xrtcsdk.basic.util.file.IXFileApi;
import com.iflytek.xrtcsdk.basic.util.file.IXFileCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 日志上传模块
 * 单例，指定上传接口，上传文件
 */
public class LogUploader {

    public static final String LOG_TAG = "XLogUploadHelper";
    /**
     * Set by getInstance and cleared by destroyInstance, both locked on LogUploader.class.
     */
    public static LogUploader instance;

    public HandlerThread workerThread;//异步处理线程
    public Handler workerHandler;//上传任务处理器

    public static final int UPLOAD_DELAY_MS = 3000; // 延迟 3 秒
    public static final String UPLOAD_THREAD_NAME = "log_upload_worker";
    // 待上传队列
    public ConcurrentLinkedQueue<LogFileBean> pendingFiles = new ConcurrentLinkedQueue<>();
    // 是否上传中的map
    public Map<String, String> uploadingFiles = new HashMap<>();
    // 是否有文件正在上传
    private volatile boolean uploadInFlight;

    public Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            // 取出队列中的下一个文件上传
            if (uploadInFlight) {
                return;
            }
            if (!pendingFiles.isEmpty()) {
                LogFileBean task = pendingFiles.poll();// 队列中获取下一条消息
                if (task != null) {
                    uploadInFlight = true;
                    // One file per run; the rest wait for the next post.
                    uploadLogFile(task.getPathname(), task.getZipFilePath());
                }
            }
        }
    };
    /**
     *
     * @param fileBean 文件上传任务
     */
    public synchronized void addLogFile(LogFileBean fileBean) {
        if (fileBean == null) {
            IXLog.d(LOG_TAG, "addLogFile: LogFileBean is null");
            return;
        }
        IXLog.d(LOG_TAG, "addLogFile： " + fileBean.getPathname());
        if(uploadingFiles != null){
            // Keyed by path, so adding the same path twice keeps one entry but queues the bean
            // twice.
            uploadingFiles.put(fileBean.getPathname(),fileBean.getPathname());
        }

        pendingFiles.add(fileBean);
        scheduleUpload(); // 添加到队列
    }
    public void scheduleUpload() {
        if (workerHandler != null){
            // Removing first keeps at most one queued copy and cancels a pending delayed run, so a
            // newly added file starts without the 3-second wait.
            workerHandler.removeCallbacks(uploadTask); // 移除之前的任务
            workerHandler.post(uploadTask);// 添加到消息队列
        }
    }
    private void uploadLogFile(String pathname, String zipFilePath) {
        IXLog.d(LOG_TAG, "uploadLogFile: " + pathname);

        try {
            IXFileApi.getInstance().uploadFile(pathname, zipFilePath, new IXFileCallBack() {
                @Override
                public void onSuccess(String url) {
                    IXLog.d(LOG_TAG, "uploadFile onSuccess: " + url);

                    // 从上传中列表移除
                    synchronized (LogUploader.this) {
                        if(uploadingFiles != null){
                            uploadingFiles.remove(pathname);
                        }
                    }
                    // Cleared before reposting so the next run can poll.
                    uploadInFlight = false;

                    // 上传完成，删除上传缓存压缩文件
                    IXFileUtils.deleteFile(zipFilePath);

                    // 延迟处理下一个上传任务
                    if (workerHandler != null) {
                        workerHandler.removeCallbacks(uploadTask);
                        workerHandler.postDelayed(uploadTask, UPLOAD_DELAY_MS);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    IXLog.e(LOG_TAG, "onFail errorCode: " + code + " errorMsg:" + msg);
                    // Nothing is reposted and the failed bean is not requeued; uploading resumes
                    // at the next addLogFile.
                    uploadInFlight = false;
                }
            });
        } catch (Exception e) {
            // A synchronous throw from uploadFile clears the flag so later runs are not blocked.
            uploadInFlight = false;
        }

    }

    public synchronized boolean isUploading(String pathname) {
        if(uploadingFiles == null){
            return false;
        }
        return this.uploadingFiles.containsKey(pathname);
    }

    /**
     * 获取单例
     */
    public synchronized static LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }


    /**
     * The handler is bound to the worker looper, so uploadTask always runs on that thread.
     */
    public LogUploader() {
        workerThread = new HandlerThread(UPLOAD_THREAD_NAME);
        workerThread.start();
        // 创建当前线程的 messageQueue 持续运行，需要 quit
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Reached only through destroyInstance, which also drops the singleton so getInstance builds a
     * fresh one.
     */
    private void release() {
        if (uploadingFiles != null) {
            uploadingFiles.clear();
            uploadingFiles = null;
        }
        if (pendingFiles != null) {
            pendingFiles.clear();
            pendingFiles = null;
        }
        // 停止线程
        try {
            if (workerHandler != null) {
                workerHandler.removeCallbacksAndMessages(null);
                workerHandler = null;
            }
            if (workerThread != null) {
                workerThread.getLooper().quit();
                workerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void destroyInstance() {
        synchronized (LogUploader.class) {
            if (instance != null) {
                IXLog.i(LOG_TAG, "destroySharedInstance: ");
                instance.release();
                instance = null;
            }
        }
    }
}
