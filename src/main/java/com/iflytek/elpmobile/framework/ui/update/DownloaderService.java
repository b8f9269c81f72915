/*
 * Runs an app-update download as a foreground service. onCreate builds a progress notification and
 * starts the foreground state with it. onStartCommand reads url, filePath and UpdateInfo from the
 * intent extras and starts the download through DownloadHelper, and each TaskInfo report becomes a
 * progress message followed by a status branch. Progress, failure text and parse errors go through
 * a Handler that updates the notification's RemoteViews and the optional DownloadCallback.
 * Cancelling goes through the UPDATE_DOWNLOAD_CANCEL broadcast, which cancels the task, removes
 * the notification and stops the service; on success the file's MD5 is checked before an install
 * intent is opened one second later.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.logging.LogHelper;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.update.interceptor.UpdateInterceptorManager;
import com.iflytek.elpmobile.framework.utils.MD5Utils;
import com.iflytek.elpmobile.framework.utils.network.DownloadHelper;
import com.iflytek.elpmobile.framework.utils.network.TaskInfo;
import com.iflytek.elpmobile.framework.utils.network.model.TaskInfoListener;
import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.File;

public class DownloaderService extends Service {

    /**
     * Message codes for the handler: progress carries the percentage in arg1, download failure
     * carries the text to toast in obj, and parse error carries nothing.
     */
    private final int MSG_PROGRESS = 0;
    private final int MSG_DOWNLOAD_FAILED = 1002;

    private final int MSG_PARSE_ERROR = 1003;

    /**
     * Set by onStartCommand; while it is still null, the cancel receiver only calls stopSelf.
     */
    private com.liulishuo.okdownload.DownloadTask downloadTask;
    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that
     * constructs the service, whatever thread the download listener reports on.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                {
                    // Once the notification has been cancelled and set to null, late progress is
                    // dropped here, and the callback is not told about it either.
                    if (notification != null){
                        // The bar's maximum is 100, so arg1 is read as a percentage; for example
                        // arg1 45 fills the bar to 45 of 100 and shows "45%".
                        notification.contentView.setProgressBar(R.id.update_download_profress, 100, msg.arg1, false);
                        notification.contentView.setTextViewText(R.id.update_progress_txt, msg.arg1 + "%");
                        notificationManager.notify(notificationId, notification);
                        if (callback != null) {
                            callback.updateProgress(msg.arg1);
                        }
                    }
                    break;
                 }
                case MSG_DOWNLOAD_FAILED:
                    // obj is always one of the two strings set in onDownloadFailed.
                    DownloaderService.this.showError(msg.obj.toString());
                    break;
                case MSG_PARSE_ERROR:
                {
                    DownloaderService.this.showParseError();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private String filePath = "";
    /**
     * Taken from the clock at construction: milliseconds mod 10000, plus 1, gives a value from 1
     * to 10000, and the +1 keeps it from being 0, which startForeground does not accept. The same
     * number, as a string, is also the channel id.
     */
    private final int notificationId= (int) (System.currentTimeMillis() % 10000) + 1;
    /**
     * Set from the extras in onStartCommand; isFileValid reads it, so a download must have been
     * started before success is handled.
     */
    private UpdateInfo updateInfo;

    @Override
    public IBinder onBind(Intent intent) {
        // The binder hands out the service itself, so a bound client can call setCallback and
        // openFile directly.
        return new DownloaderBinder();
    }

    public class DownloaderBinder extends Binder {
        public DownloaderService getService(){
            return DownloaderService.this;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.logDebugWithTag("Update", "DownloaderService onCreate");
        // The notification has to exist before startForeground below. On O and later its channel
        // id must name a channel that exists, so the channel is created first.
        buildNotification();
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "notificationName" ;
            NotificationChannel channel = new NotificationChannel(notificationId + "", name, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        startForeground(notificationId, notification);
        LogHelper.logDebugWithTag("Update", "onCreate startForeground");

        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_DOWNLOAD_CANCEL");
        // Registered here and unregistered in onDestroy, and the two calls must stay paired,
        // because unregistering a receiver that was never registered throws.
        registerReceiver(cancelReceiver, filter);

    }

    @Override
    public void onDestroy() {
        // A null notification means a cancel path has already removed it.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(notificationId);
            notification = null;
        }
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.logDebugWithTag("Update", "DownloaderService onStartCommand" + (intent == null ? "=null" : "!=null"));
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // An intent without extras returns without starting a download and without stopping
            // the service.
            if (bundle == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            String downloadUrl = bundle.getString("url");
            // Each start overwrites filePath, updateInfo and downloadTask, which every later
            // callback reads.
            filePath = bundle.getString("filePath");
            updateInfo = (UpdateInfo) bundle.getSerializable("UpdateInfo");

            downloadTask = DownloadHelper.startDownload(downloadUrl, filePath, downloadListener);
            notificationManager.notify(notificationId, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each report first posts its progress, then acts on its status. Statuses other than Success,
     * Fail and Cancel only update progress. The status branches run directly on the thread that
     * delivers the report.
     */
    private final TaskInfoListener downloadListener = taskInfo -> {
        Message msg = handler.obtainMessage();
        msg.what = MSG_PROGRESS;
        msg.arg1 = taskInfo.getProcess();
        handler.sendMessage(msg);
        switch (taskInfo.getStatus()) {
            case Success:
                onDownloadSuccess();
                break;
            case Fail:
                onDownloadFailed(taskInfo);
                break;
            case Cancel:
                onDownloadCancelled();
                break;
            default:
                break;
        }
    };

    /**
     * The "fail" extra defaults to true, so the notification button's broadcast, which has no
     * extra, shows the toast and calls onFailed. onDownloadFailed sends false to skip both,
     * because its own error message follows. stopSelf runs for every intent received, even when no
     * task exists.
     */
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE_DOWNLOAD_CANCEL")) {
                if (downloadTask != null) {
                    downloadTask.cancel();

                    // The toast and callback only happen while the notification is still present,
                    // so a second cancel is silent.
                    if (notificationManager != null && notification != null) {
                        notificationManager.cancel(notificationId);
                        notification = null;

                        boolean isFailed = intent.getBooleanExtra("fail", true);
                        if (isFailed) {
                            ToastUtils.show(getApplicationContext(), "取消下载更新", 3000);
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }
                }
            }
            stopSelf();
        }

    };

    /**
     * Deletes the downloaded file that failed the MD5 check, so the bad package is not left at
     * filePath.
     */
    private void showParseError() {
        ToastUtils.show(DownloaderService.this, "文件解析错误", 3000);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        stopSelf();
    }

    private void showError(String obj) {
        ToastUtils.show(DownloaderService.this, obj, 3000);
        stopSelf();
    }

    /**
     * Returns without doing anything if the file is missing or UpdateInterceptorManager blocks its
     * absolute path.
     */
    public void openFile(File file, Context context) {
        if (!file.exists()) {
            return;
        }
        //拦截安装apk
        if (UpdateInterceptorManager.getInstance().shouldBlockKey(file.getAbsolutePath())){
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址，参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, context.getContentResolver().getType(apkUri));

        } else {
            // Before N, a plain file Uri with the APK MIME type is used.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // If no activity can handle the intent, the exception is caught and a toast is shown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, "没有找到打开此类文件的程序", 1);
        }
    }

    /**
     * The partial file is deleted only while the notification is still present. If the cancel
     * receiver has already cleared it, the file is left and only stopSelf runs.
     */
    public void onDownloadCancelled() {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(notificationId);
            notification = null;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        stopSelf();
    }

    /**
     * Broadcasts a cancel with fail=false, so the receiver cancels the task and the notification
     * without its own toast. It then queues a handler message that toasts the reason and stops the
     * service.
     */
    public void onDownloadFailed(TaskInfo taskInfo) {
        //取消任务
        Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
        intent.putExtra("fail", false);
        sendBroadcast(intent);
        //发送错误消息
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_FAILED;
        // An IOError reason maps to the missing-SD-card text, and any other reason maps to the
        // network text.
        switch (taskInfo.getReason()) {
            case IOError:
                msg.obj = "SD卡不存在";
                break;
            default:
                msg.obj = "下载失败，请检查网络";
                break;
        }
        handler.sendMessage(msg);
    }

    /**
     * If isStoreFlag is true the check passes. Otherwise the server MD5 and the local file's MD5
     * are compared ignoring case with equalsIgnoreCaseSafe. The local hash is computed in both
     * cases, and updateInfo must be non-null.
     */
    private boolean isFileValid() {
        String serverMd5 = updateInfo.getMd5Code();
        String localMd5 =  MD5Utils.fileMd5(new File(filePath));
        if (updateInfo.isStoreFlag()){//跳过md5的验证
            return true;
        }
        return StringUtils.equalsIgnoreCaseSafe(serverMd5,localMd5);
    }

    /**
     * The install runs on the UI thread 1000 ms later with the application context, so it still
     * happens after stopSelf has ended this service. An invalid file goes to the parse-error path,
     * which deletes it.
     */
    public void onDownloadSuccess() {
        EmbeddingPointReporter.reportAppUpdateDone();
        notificationManager.cancel(notificationId);
        ToastUtils.show(DownloaderService.this, "下载完毕", 3000);
        if (isFileValid()) {
            //尝试安装
            ThreadUtils.runOnUiThreadDelayed(() -> openFile(new File(filePath), Utils.getApp()), 1000);
            stopSelf();
        } else {
            handler.sendEmptyMessage(MSG_PARSE_ERROR);
        }
    }

    /**
     * Only one callback is kept, and each call replaces the previous one.
     */
    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("HandlerLeak")
    public void buildNotification() {
        Notification.Builder builder = new Notification.Builder(this).setContentTitle("开始下载更新");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId + "");
        }
        if (AppConstants.appType== AppType.STUDENT_ONLY){
            builder.setSmallIcon(R.drawable.icon_stu_logo);
        }else {
            builder.setSmallIcon(R.drawable.icon_logo);
        }
        notification = builder.build();
        // FLAG_NO_CLEAR keeps the user from swiping the notification away, so removing it happens
        // only through notificationManager.cancel.
        notification.flags = Notification.FLAG_NO_CLEAR;// 通知不可被清除
        RemoteViews rv = new RemoteViews(this.getPackageName(), R.layout.update_notification_layout);
        rv.setProgressBar(R.id.update_download_profress, 100, 0, false);
        rv.setTextViewText(R.id.update_progress_txt, "0%");
        rv.setViewVisibility(R.id.update_download_bt, View.GONE);
        // On HONEYCOMB and later, the cancel button is shown and wired to the cancel broadcast.
        // Below that, the button stays hidden and a content click sends UPDATE_DOWNLOAD_NULL,
        // which the receiver's filter does not include.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rv.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
            Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
            PendingIntent pintent = PendingIntent.getBroadcast(this, 0, intent, 0);
            rv.setOnClickPendingIntent(R.id.update_download_bt, pintent);
        } else {
            Intent intent = new Intent("UPDATE_DOWNLOAD_NULL");
            PendingIntent pintent = PendingIntent.getBroadcast(this, 0, intent, 0);
            notification.contentIntent = pintent;
        }
        notification.contentView = rv;
        LogHelper.logDebugWithTag("Update", "showNotification");
    }

    private DownloadCallback callback;

    /**
     * updateProgress gets the percentage on the handler's thread. onFailed is called only from the
     * cancel receiver when the "fail" extra is absent or true.
     */
    public interface DownloadCallback {
        void updateProgress(int progress);

        void onFailed();
    }
}
