/*
 * Runs one APK download through HTTPUtils into a ".tmp" file next to the target path, and reports
 * the results to an IProgressCallback on the main thread. The NetworkStatusListener built in the
 * constructor receives each TaskInfo on the downloader's callback thread. It posts a progress
 * message and then sends the Success, Cancel and Fail statuses to onSuccess, onCancel and
 * onFailed, which post their own messages. mNotificationHandler, bound to the main Looper, turns
 * each message into the matching callback. On success the tmp file is renamed to the target name
 * before the success message is sent. onDestroy cancels the running task.
 */
package com.iflytek.elpmobile.pocketplayer.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.okdownload.DownloadTask;

public class DownloaderAppService {

    /**
     * The four codes are distinct so the handler can tell the messages apart. Progress uses 0.
     */
    private final int MSG_UPADTE_PROGRESS = 0;
    private final int MSG_SUCCESS = 1001;
    private final int MSG_ERROR = 1002;
    private final int MSG_DOWNLOAD_CANCEL = 1003;

    /**
     * This holds the task from the latest startDownload and is replaced by each call.
     */
    private DownloadTask mTaskHandle;
    private String mDownLoadPath = "";
    private String mDownLoadPathTmp = "";

    private final NetworkStatusListener nsl;

    private IProgressCallback mProgressCallback;

    private DownLoadAppInfo mUpdateInfo;

    public void setProgressCallback(IProgressCallback mProgressCallback) {
        this.mProgressCallback = mProgressCallback;
    }

    public DownloaderAppService() {

        nsl = new NetworkStatusListener() {
            @Override
            public void onProcess(TaskInfo info) {
                String log = "NetworkStatusListener callback info==" + info.getResult() + "  status=" + info.getStatus().toString() +
                        "  reason=" + info.getReason().toString();

                System.out.println(info.getProcess());

                // Every event, including the final Success, Cancel or Fail, first posts a progress
                // message, so the callback sees a progress update before the result.
                Message msg = new Message();
                msg.what = MSG_UPADTE_PROGRESS;
                // arg1 carries the TaskInfo's percentage, from 0 to 100. It keeps its last value
                // when HTTPUtils cannot work out the total length.
                msg.arg1 = info.getProcess();
                mNotificationHandler.sendMessage(msg);

                switch (info.getStatus()) {
                    case Success:
                        onSuccess();
                        break;
                    case Cancel:
                        onCancel();
                        break;
                    case Fail:
                        onFailed(info);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void stopAndToast(String msg) {
        ToastUtils.showShort(msg);
        stopSelf();
    }

    public void onCancel() {
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_CANCEL;
        // The fixed text travels in obj and is passed on to onDownloadCancel.
        msg.obj = "\u5df2\u53d6\u6d88\u4e0b\u8f7d";
        mNotificationHandler.sendMessage(msg);
        stopSelf();
    }

    public void onDestroy() {
        if (mTaskHandle != null) {
            mTaskHandle.cancel();
        }
    }

    public void onFailed(TaskInfo info) {
        Message msg = Message.obtain();
        msg.what = MSG_ERROR;
        // The IOError reason gets one fixed message and every other reason gets another. HTTPUtils
        // reports its failures as NetError, so they get the second message.
        switch (info.getReason()) {
            case IOError:
                msg.obj = "SD\u5361\u4e0d\u5b58\u5728";
                break;
            default:
                msg.obj = "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc";
        }
        mNotificationHandler.sendMessage(msg);
    }

    public void onSuccess() {
        // FileUtils.rename takes a bare file name, so the file stays in its directory; for example
        // "dir/AiLearning_Android_2.1.0.apk.tmp" becomes "AiLearning_Android_2.1.0.apk".
        FileUtils.rename(mDownLoadPathTmp, FileUtils.getFileName(mDownLoadPath));
        Message msg = Message.obtain();
        msg.what = MSG_SUCCESS;
        mNotificationHandler.sendMessage(msg);
    }

    /**
     * Because the handler uses the main Looper, every IProgressCallback method runs on the main
     * thread, whatever thread the downloader calls back on.
     */
    private final Handler mNotificationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPADTE_PROGRESS:
                    // Each callback is wrapped in a try block, so an exception in the callback is
                    // printed and the handler still goes on to stopSelf and super.handleMessage.
                    try {
                        // With no callback set, the message is dropped without any notice.
                        if (mProgressCallback != null)
                            mProgressCallback.updateProgress(msg.arg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_SUCCESS:
                    try {
                        if (mProgressCallback != null)
                            mProgressCallback.onDownloadSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopSelf();
                    break;
                case MSG_ERROR:
                    try {
                        if (mProgressCallback != null)
                            mProgressCallback.onDownloadError((String) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopSelf();
                    break;
                case MSG_DOWNLOAD_CANCEL:
                    try {
                        if (mProgressCallback != null)
                            mProgressCallback.onDownloadCancel((String) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopSelf();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private void stopSelf() {

    }

    public void startDownload(DownLoadAppInfo downLoadAppInfo) {
        this.mUpdateInfo = downLoadAppInfo;
        // A null info starts nothing, but mUpdateInfo is still set to null.
        if (downLoadAppInfo != null) {
            String mDownLoadUrl = mUpdateInfo.getAppUrl();
            mDownLoadPath = mUpdateInfo.getDownloadPath();
            // 先下载到临时文件，下载成功后再重命名为目标文件名
            mDownLoadPathTmp = mDownLoadPath + ".tmp";
            // The task is kept so that onDestroy can cancel it.
            mTaskHandle = HTTPUtils.download(mDownLoadUrl, mDownLoadPathTmp, nsl);
        }
    }

    /**
     * All methods are called on the main thread. The message strings come from fixed texts in this
     * class.
     */
    public interface IProgressCallback {

        void updateProgress(int progress);

        void onDownloadError(String msg);

        void onDownloadSuccess();

        void onDownloadCancel(String msg);
    }
}
