/*
 * Handles the OkHttp response for one download started by FileDownloadManager. The body is
 * streamed through a progress wrapper into "<dir><fileName>.download" and then renamed to the
 * final name. Success is posted to the UI thread through SuccessRunnable, and every failure goes
 * to manager.onDownloadFailed. ProgressCallback and the runnables reach the listener and taskId
 * through this object's fields.
 */
package com.iflytek.elpmobile.filedownload.task;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.CloseUtils;
import com.iflytek.elpmobile.download.info.DownloadTask;
import com.iflytek.elpmobile.filedownload.persistence.FileOperateManager;
import com.iflytek.elpmobile.filedownload.state.FileStateListener;
import com.iflytek.elpmobile.framework.progress.ProgressHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 下载任务回调处理
 *
 */
class DownloadResponseCallback implements Callback {

    final FileDownloadManager manager;
    final FileStateListener listener;
    final String taskId;


    final DownloadTask task;

    DownloadResponseCallback(FileDownloadManager manager, FileStateListener fileStateListener, String taskId, DownloadTask task) {
        this.manager = manager;
        this.listener = fileStateListener;
        this.taskId = taskId;
        this.task = task;
    }

    /**
     * OkHttp also calls this for a call cancelled by cancelTask or cancelAll, so a cancel ends in
     * listener.onError with -1.
     */
    @Override
    public void onFailure(@NonNull Call call, IOException e) {
        manager.onDownloadFailed(listener, taskId);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

        BufferedSource source = null;
        BufferedSink bufferedSink = null;
        try {
            // A non-2xx status releases the body and reports failure without touching the file.
            if (!response.isSuccessful()) {
                CloseUtils.closeIOQuietly(response.body());
                manager.onDownloadFailed(listener, taskId);
                return;
            }
            //获取下载缓存文件
            File downloadFile = new File(FileOperateManager.getInstance(manager.appContext).getFilePath(task.getDirectory())
                    + task.getFileName() + FileDownloadManager.DOWNLOAD_SUFFIX);
            //添加带监听的读操作
            source = ProgressHelper.wrap(response.body(), new ProgressCallback(this)).source();
            bufferedSink = Okio.buffer(Okio.sink(downloadFile));
            // Runs on OkHttp's background thread and blocks until the whole body is written, which
            // is why results are posted to the UI thread.
            source.readAll(bufferedSink);
            bufferedSink.flush();

            // Renames the temp file within its directory to the bare file name; a failed rename
            // counts as a failed download.
            if (FileUtils.rename(downloadFile.getPath(), task.getFileName())) {
                ThreadUtils.runOnUiThread(new SuccessRunnable(this));
            } else {
                manager.onDownloadFailed(listener, taskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.onDownloadFailed(listener, taskId);
        } finally {
            CloseUtils.closeIOQuietly(source, bufferedSink);
        }
    }
}
