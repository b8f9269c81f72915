/*
 * Starts an OkDownload task for a url and a target file, and turns its callbacks into updates of
 * one TaskInfo per download, handed to a TaskInfoListener. startDownload splits the path into
 * parent folder and file name for the builder, enqueues the task so it runs asynchronously, and
 * returns the task so the caller can cancel it. The listener changes and resends the same TaskInfo
 * object on each event, so a receiver that keeps the reference sees later changes.
 */
package com.iflytek.elpmobile.framework.utils.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatus;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatusReason;
import com.iflytek.elpmobile.framework.utils.network.model.TaskInfoListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

/**
 * Downloads one file with OkDownload and reports it as a TaskInfo: Process with the percentage
 * while it runs, then Success, Fail (NetError) or Cancel.
 */
public class DownloadHelper {

    public static DownloadTask startDownload(String url, String filePath, TaskInfoListener listener) {
        File file = new File(filePath);
        // The task writes into the path's parent folder under the path's file name; a bare name
        // with no folder gives a null parent.
        DownloadTask task = new DownloadTask.Builder(url, file.getParentFile())
                .setFilename(file.getName())
                .build();
        task.enqueue(new TaskInfoDownloadListener(listener));
        return task;
    }

    private static class TaskInfoDownloadListener extends DownloadListener1 {
        private final TaskInfoListener listener;
        private final TaskInfo taskInfo = new TaskInfo(System.currentTimeMillis());

        TaskInfoDownloadListener(TaskInfoListener listener) {
            this.listener = listener;
        }

        /**
         * All three fields are set before the listener is told; with a null listener the update is
         * only stored.
         */
        private void update(int process, NetworkStatus status, NetworkStatusReason reason) {
            taskInfo.setProcess(process);
            taskInfo.setStatus(status);
            taskInfo.setReason(reason);
            if (listener != null) {
                listener.onTask(taskInfo);
            }
        }

        @Override
        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
            update(0, NetworkStatus.Process, NetworkStatusReason.OK);
        }

        /**
         * Retries and connects are not reported; the listener hears only start, progress and end.
         */
        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            // Whole percent, multiplied in long before dividing: 512 of 2048 bytes gives 51200 /
            // 2048 = 25. An unknown length of 0 or less reports 0 instead of dividing by zero.
            int process = totalLength > 0 ? (int) (currentOffset * 100 / totalLength) : 0;
            update(process, NetworkStatus.Process, NetworkStatusReason.OK);
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                @NonNull Listener1Assist.Listener1Model model) {
            // Completion forces 100; a cancel keeps the last percentage with reason OK; every
            // other end cause counts as a network failure at the last percentage.
            if (cause == EndCause.COMPLETED) {
                update(100, NetworkStatus.Success, NetworkStatusReason.OK);
            } else if (cause == EndCause.CANCELED) {
                update(taskInfo.getProcess(), NetworkStatus.Cancel, NetworkStatusReason.OK);
            } else {
                update(taskInfo.getProcess(), NetworkStatus.Fail, NetworkStatusReason.NetError);
            }
        }
    }
}
