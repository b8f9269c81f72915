/*
 * Base for network tasks that share progress reporting: the constructor parses the URL and creates
 * a TaskInfo stamped with the current time, starting as Create/OK or, if parsing fails,
 * Fail/URLError. Subclasses report progress through updateTaskInfo, which changes the shared
 * TaskInfo under lock and passes it to the listener; release only raises the cancelled flag.
 */
package com.iflytek.elpmobile.framework.utils.network;

import com.iflytek.app.zxcorelib.logging.LogHelper;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkController;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatus;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatusReason;
import com.iflytek.elpmobile.framework.utils.network.model.Releasable;
import com.iflytek.elpmobile.framework.utils.network.model.TaskInfoListener;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class AbstractTask implements Releasable, NetworkController {

    private static final String TAG = "AbstractTask";

    protected boolean cancelled = false;

    protected URL url;

    protected TaskInfoListener listener;

    protected TaskInfo taskInfo;

    protected Object lock = new Object();

    protected AbstractTask(String url, TaskInfoListener listener) {
        this.listener = listener;

        NetworkStatus status = NetworkStatus.Create;
        NetworkStatusReason reason = NetworkStatusReason.OK;

        try {
            // A malformed string leaves url null, so the task begins in the failed state instead
            // of throwing.
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            LogHelper.logDebugWithTag("Update", String.format("new URL error!e.getMessage:%s", e.getMessage()));

            reason = NetworkStatusReason.URLError;
            status = NetworkStatus.Fail;
        }

        taskInfo = new TaskInfo(System.currentTimeMillis());
        taskInfo.setStatus(status);
        taskInfo.setReason(reason);
    }

    @Override
    public void release() {
        cancelled = true;
    }

    protected void updateTaskInfo(int process, NetworkStatus status, NetworkStatusReason reason) {

        // Process is always overwritten, while NotChange keeps the current status or reason; the
        // listener is called while the lock is still held.
        synchronized (lock) {
            taskInfo.setProcess(process);

            if (NetworkStatus.NotChange != status) {
                taskInfo.setStatus(status);
            }

            if (NetworkStatusReason.NotChange != reason) {
                taskInfo.setReason(reason);
            }

            if (null != listener) {
                listener.onTask(taskInfo);
            }
        }
    }
}
