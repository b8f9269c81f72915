/*
 * Starts OkHttp GET downloads for DownloadTask objects and tracks each in-flight Call in taskCalls
 * by taskId, so tasks can be cancelled, counted and queried. startDownload adds the entry. The
 * entry is removed on the UI thread by onDownloadFailed or SuccessRunnable, or at once by the
 * cancel methods. Results reach the caller's FileStateListener, with -1 as the failure state.
 */
package com.iflytek.elpmobile.filedownload.task;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.app.zxcorelib.network.okhttp.HttpClientManager;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.download.info.DownloadTask;
import com.iflytek.elpmobile.filedownload.state.FileStateListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class FileDownloadManager {

    public static final String DOWNLOAD_SUFFIX = ".download";

    /**
     * A taskId present here means its download has not yet finished, failed or been cancelled.
     */
    final HashMap<String, Call> taskCalls;

    final Context appContext;

    public FileDownloadManager(Context context) {
        appContext = context.getApplicationContext();
        taskCalls = new HashMap<>();
    }

    /**
     * Posts to the UI thread so the map change and the listener call happen there, as in
     * SuccessRunnable.
     */
    final void onDownloadFailed(final FileStateListener listener, final String taskId){
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                taskCalls.remove(taskId);
                listener.onError(taskId, -1);
            }
        });
    }

    /**
     * 获取已存在的下载文件
     * 文件路径为空或文件不存在时返回null
     *
     * @return
     */
    private File getDownloadFile(String filePath, String fileName) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath + fileName);
        if (file.exists()) {
            return file;
        }

        return null;
    }

    private static FileDownloadManager instance = null;

    public static FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }

        return instance;
    }

    /**
     * Returns false for a null listener or task, or for a null file path after a two-second toast.
     * A true result only means the request was queued.
     */
    public boolean startDownload(DownloadTask task, FileStateListener listener) {
        //校验
        if (listener == null) {
            return false;
        }

        if (task == null) {
            return false;
        }

        String filePath = task.getFilePath();
        if (filePath == null) {
            ToastUtils.showToast(appContext, "下载路径有误", 2 * 1000);
            return false;
        }

        final String taskId = task.getTaskId();

        //下载临时文件已存在时删除后重建
        FileUtils.createFileByDeleteOldFile(getDownloadFile(filePath, task.getFileName() + FileDownloadManager.DOWNLOAD_SUFFIX));

        Request.Builder builder = new Request.Builder();
        // The download URL is taken from the task's tag.
        builder.url(task.getTag()).get();
        Call call = HttpClientManager.getClient().newCall(builder.build());
        call.enqueue(new DownloadResponseCallback(this, listener, taskId, task));
        // If the taskId is already present, its Call is replaced, so cancelTask then reaches only
        // the newest request.
        taskCalls.put(taskId, call);

        return true;
    }

    public void cancelAll() {
        for (Map.Entry<String, Call> entry : taskCalls.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().cancel();
            }
        }
        taskCalls.clear();
    }

    public int getTaskCount() {
        if (taskCalls != null) {
            return taskCalls.size();
        } else {
            return 0;
        }
    }

    public boolean isDownloading(String taskId) {
        if (taskCalls.containsKey(taskId)) {
            return true;
        } else {
            return false;
        }
    }

    public void cancelTask(String taskId) {
        Call call = taskCalls.get(taskId);
        if (call != null) {
            call.cancel();
            taskCalls.remove(taskId);
        }
    }
}
