/*
 * Starts an asynchronous okdownload task for a URL and turns its DownloadListener4 events into one
 * TaskInfo. That TaskInfo is updated in place and passed to a NetworkStatusListener. The target
 * path is split into its parent directory and file name for the builder. Progress callbacks come
 * at most once every 200 ms, and a file that is already complete is downloaded again instead of
 * skipped. infoReady records the total length, progress turns offsets into a percentage, and
 * taskEnd sets the final status and reason. The task is returned as soon as it is queued, so the
 * caller can cancel it.
 */
package com.iflytek.elpmobile.pocketplayer.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class HTTPUtils {

    public static DownloadTask download(String url, String filepath, NetworkStatusListener listener) {
        final String filename = FileUtils.getFileName(filepath);
        final File parentFile = new File(filepath).getParentFile();
        DownloadTask task = new DownloadTask.Builder(url, parentFile)
                .setFilename(filename)
                .setMinIntervalMillisCallbackProcess(200)
                .setPassIfAlreadyCompleted(false)
                .build();
        // One TaskInfo is created per download and the same object is passed to every callback, so
        // a listener that keeps the reference will see later values.
        final TaskInfo info = new TaskInfo(System.currentTimeMillis());
        info.setStatus(NetworkStatus.Create);
        info.setReason(NetworkStatusReason.OK);
        // A one-element array lets the anonymous listener store the length; an anonymous class
        // cannot assign to a captured local variable.
        final long[] totalLength = {0};
        task.enqueue(new DownloadListener4() {

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                info.setStatus(NetworkStatus.Init);
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void infoReady(DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {
                // Here the parameter info is the BreakpointInfo, which hides the outer TaskInfo of
                // the same name.
                totalLength[0] = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long increaseBytes) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset) {
                info.setStatus(NetworkStatus.Process);
                info.setReason(NetworkStatusReason.NotChange);
                // The guard avoids dividing by zero while the length is unknown. For example,
                // 2,500,000 of 10,000,000 bytes gives 25, and the cast drops fractions, so 99.9
                // becomes 99.
                if (totalLength[0] > 0)
                    info.setProcess((int) ((currentOffset * 100f) / totalLength[0]));
                if (listener != null)
                    listener.onProcess(info);
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
                // With no listener, end events are ignored.
                if (listener == null)
                    return;
                try {
                    if (EndCause.CANCELED == cause) { //取消
                        info.setStatus(NetworkStatus.Cancel);
                        info.setReason(NetworkStatusReason.OK);
                    } else if (EndCause.COMPLETED == cause) { //完成
                        info.setStatus(NetworkStatus.Success);
                        info.setReason(NetworkStatusReason.OK);
                        // The result joins the parent directory and the file name with "/", for
                        // example "dir/name.apk.tmp".
                        info.setResult(MessageFormat.format("{0}/{1}", task.getParentFile().getAbsolutePath(), task.getFilename()));
                    } else { //失败
                        // Any other EndCause is reported as Fail with reason NetError.
                        info.setStatus(NetworkStatus.Fail);
                        info.setReason(NetworkStatusReason.NetError);
                        String log = "DownloadListener4  EndCause==" + GsonUtils.toJson(cause) + "  realCause=" + String.valueOf(realCause)
                                + "  task=" + GsonUtils.toJson(task);

                    }
                    listener.onProcess(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return task;
    }
}
