/*
 * Runs file downloads inside an Android Service. Start, cancel and pause requests arrive as
 * intents in onStartCommand and become messages, which DownloadHandler handles one at a time on
 * its own HandlerThread. Each accepted request becomes a DownloadEntry, kept in downloadMap by
 * URL, and its DownloadTask runs on the AsyncTask thread pool. The task reports back through
 * DownloadListenerAdapter, which posts start, progress, error and finish messages to the same
 * handler, so every entry state change happens on that one thread. Requests above MAX_THREAD_COUNT
 * wait in pendingQueue; each finish or error starts the next queued entry, or stops the service
 * when nothing is left.
 */
package com.iflytek.elpmobile.framework.download.services;

import android.accounts.NetworkErrorException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.download.error.FileAlreadyExistException;
import com.iflytek.elpmobile.framework.download.error.NoMemoryException;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public class DownloadService extends Service{
    private static final boolean DEBUG = true;
    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Message codes for DownloadHandler. Start, cancel and pause are posted by handleIntent and
     * startNextDownload. Pre, process, error and finish are posted by the send methods, which a
     * running task triggers through DownloadListenerAdapter.
     */
    private static final int MSG_START_DOWNLOAD = 1;
    private static final int MSG_CANCEL_DOWNLOAD = 2;
    private static final int MSG_PRE_DOWNLOAD = 3;
    private static final int MSG_PROCESS_DOWNLOAD = 4;
    private static final int MSG_ERROR_DOWNLOAD = 5;
    private static final int MSG_FINISH_DOWNLOAD = 6;
    private static final int MSG_PAUSE_DOWNLOAD = 7;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Caps how many entries may sit in downloadMap at once. For example, 4 processors give 4 * 2 +
     * 1 = 9, so a tenth request goes to pendingQueue.
     */
    public static final int MAX_THREAD_COUNT = CPU_COUNT * 2 + 1;

    /**
     * Set when the notification service connects and cleared when it disconnects, so every use
     * checks it for null first; a null value only skips the notification update.
     */
    private NotificationBinder notificationBinder;
    /**
     * Set to null in onDestroy, which turns the send methods into no-ops for tasks that are still
     * running.
     */
    private DownloadHandler handler;

    /**
     * Holds only entries whose task has been started, keyed by URL. Cancel and pause leave the
     * entry here; only handleErrorDownload and handleFinishDownload remove it.
     */
    private Map<String, DownloadEntry> downloadMap;
    /**
     * Entries refused by the download limit, each already holding a built task. They are polled in
     * insertion order, one per finished or failed download.
     */
    private Queue<DownloadEntry> pendingQueue;

    /**
     * Monitor the handler thread waits on until onServiceConnected stores the binder and notifies.
     */
    private final Object lock = new Object();
    /**
     * Keeps bindService from running twice. It is cleared before unbinding so a failing unbind is
     * not retried.
     */
    private boolean bound = false;
    private NotificationConnection serviceConnection;
    private CancelReceiver cancelReceiver;

    /**
     * Lifecycle of an entry. handleProgress and handleErrorDownload read the pause and canceled
     * values to tell a stopped task from a running or failed one.
     */
    enum DownloadState{
        init,           //初始化
        start,          //开始连接
        downloading,    //下载中
        finish,         //下载完成
        pause,          //暂停
        canceled,       //被取消
        error           //出现异常
    }

    /**
     * One download request. handleIntent builds it, handleAddDownload attaches the task, and the
     * handler thread updates state and progress afterwards.
     */
    static class DownloadEntry {
        public String url;
        public String filePath;
        public String fileName;
        public boolean showNotification;
        public IDownloadCallbackInner callback;
        public DownloadTask task;
        public DownloadState state = DownloadState.init;
        /**
         * 进度
         */
        public int progress;
    }


    /**
     * Holds the service only weakly, so messages left in the queue do not keep a destroyed service
     * alive.
     */
    static class DownloadHandler extends Handler{

        private WeakReference<DownloadService> serviceRef;

        public DownloadHandler(Looper looper, DownloadService service){
            super(looper);
            serviceRef = new WeakReference<DownloadService>(service);
        }

        /**
         * Drops every queued message and then ends the looper, so nothing posted before release is
         * handled afterwards.
         */
        public void release(){
            this.removeCallbacksAndMessages(null);
            Looper looper = this.getLooper();
            // Below API 18 the handler thread's looper is quit here. On newer levels it is quit
            // safely.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if(looper != null) {
                    looper.quit();
                }
            } else if (looper != null) {
                looper.quitSafely();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // If the service has already been collected, the message is dropped.
            DownloadService service = serviceRef.get();
            if(service == null)
                return;
            // Each message handled while notificationBinder is still null blocks this thread for
            // up to one second, or until onServiceConnected calls notify. The message is then
            // handled anyway, and a binder that is still null only skips the notification calls.
            synchronized (service.lock) {
                if (null == service.notificationBinder) {
                    try {
                        service.lock.wait(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is passed to the exception and logger aspects through a
                        // join point, and the message is still dispatched below.
                        JoinPoint pointcut = Factory.makeJP(interruptedJoinPoint, this, null, e);
                        ExceptionAspectJ.aspectOf().handleException(pointcut);
                        LoggerAspectJ.getInstance().logException(pointcut);
                    }
                }
            }
            // Any other what value is ignored.
            switch (msg.what){
                case MSG_START_DOWNLOAD: {
                    service.handleAddDownload(msg);
                    break;
                }
                case MSG_CANCEL_DOWNLOAD: {
                    service.handleCancelDownload(msg);
                    break;
                }
                case MSG_PAUSE_DOWNLOAD: {
                    service.handlePauseDownload(msg);
                    break;
                }
                case MSG_PRE_DOWNLOAD: {
                    service.handlePreDownload(msg);
                    break;
                }
                case MSG_PROCESS_DOWNLOAD: {
                    service.handleProgress(msg);
                    break;
                }
                case MSG_ERROR_DOWNLOAD: {
                    service.handleErrorDownload(msg);
                    break;
                }
                case MSG_FINISH_DOWNLOAD: {
                    service.handleFinishDownload(msg);
                    break;
                }
            }
        }


        private static JoinPoint.StaticPart interruptedJoinPoint;
        static {
            initAspectPoints();
        }
        /**
         * Builds, once at class load, the static join point part that describes the
         * InterruptedException catch clause in handleMessage.
         */
        private static void initAspectPoints() {
            Factory factory = new Factory("DownloadService.java", DownloadHandler.class);
            interruptedJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.download.services.DownloadService$DownloadHandler", "java.lang.InterruptedException", "e"), 443);
        }


    }

    /**
     * Called by DownloadTask, possibly on other threads. It never touches entries directly; it
     * only posts messages, and does nothing once the service is gone.
     */
    static class DownloadListenerAdapter implements DownloadTaskListener{
        private WeakReference<DownloadService> serviceRef;

        public DownloadListenerAdapter(DownloadService service){
            this.serviceRef = new WeakReference<DownloadService>(service);
        }

        @Override
        public void onPreDownload(DownloadTask task) {
            DownloadService service = serviceRef.get();
            if(service == null)
                return;
            service.sendPreDownload(task);
        }

        @Override
        public void onDownloadProgress(DownloadTask task) {
            DownloadService service = serviceRef.get();
            if(service == null)
                return;
            service.sendProgress(task);
        }

        @Override
        public void onDownloadError(DownloadTask task, Throwable e) {
            DownloadService service = serviceRef.get();
            if(service == null)
                return;
            service.sendError(task, e);
        }

        @Override
        public void onDownloadFinish(DownloadTask task) {
            DownloadService service = serviceRef.get();
            if(service == null)
                return;
            service.sendFinish(task);
        }
    }
    /**
     * Binds to the notification service by its action, limited to this app's package. bound keeps
     * the result of bindService, and an exception resets it to false so a later call can try
     * again.
     */
    private void bindNotificationService() {
        if(bound)
            return;
        try {
            if (null == serviceConnection) {
                serviceConnection = new NotificationConnection();
            }
            // 绑定通知服务
            Intent i = new Intent(
                    "com.iflytek.elpmobile.framework.download.services.notification_service");
            i.setPackage(getPackageName());
            bound = bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            JoinPoint pointcut = Factory.makeJP(bindServiceJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(pointcut);
            LoggerAspectJ.getInstance().logException(pointcut);
            bound = false;
        }
    }

    /**
     * The flag is cleared before unbindService, so an exception there still leaves the service
     * marked as unbound.
     */
    private void unbindNotificationService() {
        try {
            if(bound) {
                bound = false;
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            JoinPoint pointcut = Factory.makeJP(unbindServiceJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(pointcut);
            LoggerAspectJ.getInstance().logException(pointcut);
        }

    }

    /**
     * Stores the binder under lock and wakes the handler thread waiting in handleMessage.
     */
    class NotificationConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                notificationBinder = ((NotificationBinder) service);
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared without the lock; readers copy or null-check the field before using it.
            notificationBinder = null;
        }
    }

    /**
     * Listens for the notification's cancel broadcast. A failed registration is only logged, and
     * the service keeps running without it.
     */
    private void registerCancelReceiver(){
        cancelReceiver = new CancelReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_DOWNLOAD_CANCEL");
        try {
            this.registerReceiver(cancelReceiver, intentFilter);
        } catch (Exception e) {
            JoinPoint pointcut = Factory.makeJP(registerReceiverJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(pointcut);
            LoggerAspectJ.getInstance().logException(pointcut);
            e.printStackTrace();
        }
    }

    private void unregisterCancelReceiver(){
        this.unregisterReceiver(cancelReceiver);
    }

    private static JoinPoint.StaticPart registerReceiverJoinPoint;
    private static JoinPoint.StaticPart bindServiceJoinPoint;
    private static JoinPoint.StaticPart unbindServiceJoinPoint;
    static {
        initAspectPoints();
    }
    /**
     * Builds the static join point parts for the catch clauses in registerCancelReceiver,
     * bindNotificationService and unbindNotificationService.
     */
    private static void initAspectPoints() {
        Factory factory = new Factory("DownloadService.java", DownloadService.class);
        registerReceiverJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.download.services.DownloadService", "java.lang.Exception", "e"), 116);
        bindServiceJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.download.services.DownloadService", "java.lang.Exception", "e"), 165);
        unbindServiceJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.download.services.DownloadService", "java.lang.Exception", "<missing>"), 176);
    }

    /**
     * Handles the cancel broadcast. Intents with no action, another action or no URL extra are
     * ignored. The cancel goes through DownloadManager rather than straight to the handler.
     */
    class CancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null)
                return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            if (action.equals("UPDATE_DOWNLOAD_CANCEL")) {
                String url = intent.getStringExtra("NOTIFICATION_CANCEL_EXTRA_URL");
                if (url != null) {
                    if (DEBUG) {
                        String log = "cancel download url : " + url;
                    }
                    DownloadManager manager = DownloadManager.getInstance(context);
                    manager.cancel(url);
                }
            }
        }
    }

    /**
     * Binds first so the connection can arrive while the rest is set up. The map and queue must
     * exist before the handler, because handled messages read them, and before any onStartCommand
     * call posts work.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        bindNotificationService();
        downloadMap = new ConcurrentHashMap<>();
        pendingQueue = new LinkedBlockingDeque<>();
        initHandler();
        registerCancelReceiver();
    }

    /**
     * Creates the handler thread and its handler only once.
     */
    private void initHandler(){
        if (null == handler) {
            HandlerThread handlerThread = new HandlerThread("download handler thread");
            handlerThread.start();
            handler = new DownloadHandler(handlerThread.getLooper(), this);
        }
    }

    /**
     * Releasing and nulling the handler stops message handling, and later send calls from running
     * tasks are then skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.release();
        handler = null;
        unbindNotificationService();
        unregisterCancelReceiver();
    }

    /**
     * The default onStartCommand calls this method, and onStartCommand below calls super. So on
     * Android O and later each start also runs this block and creates a second clock-based channel
     * and foreground notification.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int notifId = (int) (System.currentTimeMillis() % 10000) + 1;
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = notifId + "";
            String channelName = "notificationName";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), channelId).build();
            // Promotes the service to the foreground with a bare notification on the new channel.
            startForeground(notifId, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Gives a notification id from 1 to 10000, taken from the current time. For example, a
            // time ending in ...1234567 gives 4568. A new channel named after that id is created
            // on every start.
            int notifId = (int) (System.currentTimeMillis() % 10000) + 1;
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = notifId + "";
            String channelName = "notificationName";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), channelId).build();
            startForeground(notifId, notification);
        }
        // The foreground call comes before any request is queued; the return value is whatever the
        // default onStartCommand gives.
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Action type 1 starts, 2 cancels and 3 pauses a download; a missing extra (-1) or any other
     * value is ignored. Each request becomes a handler message, so it runs on the handler thread
     * after any earlier messages.
     */
    private void handleIntent(Intent intent){
        if(intent == null)
            return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;
        if(action.equals("com.iflytek.elpmobile.framework.download.services.download_service")){
            int action_type = intent.getIntExtra("EXTRA_ACTION_TYPE", -1);
            switch (action_type){
                case 1:{
                    String url = intent.getStringExtra("EXTRA_URL");
                    String path = intent.getStringExtra("EXTRA_FILE_PATH");
                    String fileName = intent.getStringExtra("EXTRA_FILE_NAME");
                    // Notifications are shown unless the caller sets this extra to false.
                    boolean showProgress = intent.getBooleanExtra("EXTRA_SHOW_NOTIFICATION", true);
                    IDownloadCallbackInner callback = (IDownloadCallbackInner) intent.getSerializableExtra("EXTRA_CALL_BACK");
                    DownloadEntry entry = new DownloadEntry();
                    entry.url = url;
                    entry.filePath = path;
                    entry.fileName = fileName;
                    entry.showNotification = showProgress;
                    entry.callback = callback;
                    Message msg = new Message();
                    msg.what = MSG_START_DOWNLOAD;
                    msg.obj = entry;
                    // The entry is not checked here; handleAddDownload validates the URL and
                    // state.
                    handler.sendMessage(msg);
                    break;
                }
                case 2:{
                    String url = intent.getStringExtra("EXTRA_URL");
                    Message msg = handler.obtainMessage(MSG_CANCEL_DOWNLOAD);
                    msg.obj = url;
                    handler.sendMessage(msg);
                    break;
                }
                case 3:{
                    String url = intent.getStringExtra("EXTRA_URL");
                    Message msg = handler.obtainMessage(MSG_PAUSE_DOWNLOAD);
                    msg.obj = url;
                    handler.sendMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Progress arrives in arg1, and negative values are dropped. Callbacks and notification
     * updates happen only when the value differs from the stored one. For example, stored 40 and
     * new 40 give no calls; new 41 gives both calls and stores 41.
     */
    private void handleProgress(Message msg) {
        String url = (String) msg.obj;
        int progress = msg.arg1;
        if (TextUtils.isEmpty(url) || progress < 0) {
            return;
        }
        DownloadEntry entry = downloadMap.get(url);
        if (null == entry)
            return;
        // A paused or canceled entry must stay so. Any late progress message from the cancelled
        // task is dropped, so the state is not turned back to downloading.
        if (entry.state == DownloadState.pause || entry.state == DownloadState.canceled) {//暂停不会触发进度
            return;
        }
        entry.state = DownloadState.downloading;
        IDownloadCallbackInner callBack = entry.callback;
        int lastProgress = entry.progress;
        entry.progress = progress;
        if(callBack != null) {
            if(progress != lastProgress)//进度变化时才回调
                callBack.onDownloadProcess(url, progress);
        }
        if(entry.showNotification) {
            NotificationBinder binder = notificationBinder;
            if (binder != null && progress != lastProgress)//进度变化时才刷新
                binder.updateNotification(url, progress);
        }
    }

    /**
     * Marks the entry as started and tells the caller. An unknown or empty URL is ignored.
     */
    private void handlePreDownload(Message msg){
        String url = (String) msg.obj;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if(DEBUG) {
            String log = "onMsgPreDownload : " + url;
        }
        DownloadEntry entry = downloadMap.get(url);
        if (null == entry)
            return;
        entry.state = DownloadState.start;
        IDownloadCallbackInner callBack = entry.callback;
        if(callBack != null)
            callBack.onDownloadStart(url);
    }

    /**
     * A URL not in downloadMap is looked up in pendingQueue, and the first queued entry with that
     * URL is removed, so its task never runs. An active entry is marked canceled, its task is
     * stopped and its file deleted; the entry stays in the map until the task's error or finish
     * message arrives.
     */
    private void handleCancelDownload(Message msg) {
        String url = (String) msg.obj;
        if (TextUtils.isEmpty(url))
            return;
        if(DEBUG) {
            String log = "onMsgCancelDownload : " + url;
        }
        DownloadEntry entry = downloadMap.get(url);
        if (null == entry){
            if(pendingQueue != null){
                // 队列中保存的是下载项，按url查找并移除
                Iterator<DownloadEntry> iterator = pendingQueue.iterator();
                while (iterator.hasNext()) {
                    if (url.equals(iterator.next().url)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            return;
        }
        DownloadTask task = entry.task;
        entry.state = DownloadState.canceled;
        task.onCancelled();
        File file = task.getFile();
        if (file != null) {
            FileUtils2.deleteFile(file);
        }
    }

    /**
     * Like cancel but keeps the partial file. The pause state makes handleProgress ignore late
     * progress and handleErrorDownload report 5002.
     */
    private void handlePauseDownload(Message msg) {
        String url = (String) msg.obj;
        if (TextUtils.isEmpty(url))
            return;
        if(DEBUG) {
            String log = "onMsgPauseDownload : " + url;
        }
        DownloadEntry entry = downloadMap.get(url);
        if (null == entry)
            return;
        DownloadTask task = entry.task;
        entry.state = DownloadState.pause;
        task.onCancelled();
    }

    /**
     * The reported code depends on the state set before the task ended. For example, a task that
     * fails after handleCancelDownload reports 5001 whatever arg1 held, and after
     * handlePauseDownload it reports 5002; otherwise it reports the code from sendError.
     */
    private void handleErrorDownload(Message msg) {
        String url = (String) msg.obj;
        int error = msg.arg1;
        if (TextUtils.isEmpty(url))
            return;
        if(DEBUG) {
            String log = "onMsgErrorDownload : " + url;
        }
        DownloadEntry entry = downloadMap.get(url);
        if (null == entry)
            return;
        if (entry.state == DownloadState.canceled) {
            error = 5001;
        }
        if (entry.state == DownloadState.pause) {
            error = 5002;
        }
        entry.state = DownloadState.error;
        IDownloadCallbackInner callBack = entry.callback;
        if(callBack != null)
            callBack.onDownloadError(url, error);
        if(entry.showNotification) {
            if (notificationBinder != null) {
                notificationBinder.cancelNotification(url);
            }
        }
        // Removing the entry frees a slot in the limit before startNextDownload polls the queue.
        downloadMap.remove(url);//移除
        startNextDownload();
    }

    /**
     * Finishes an active entry: it notifies the caller, clears the notification, frees the slot
     * and starts the next queued entry.
     */
    private void handleFinishDownload(Message msg) {
        String url = (String) msg.obj;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if(DEBUG) {
            String log = "onMsgFinishDownload : " + url;
        }
        DownloadEntry entry = downloadMap.get(url);
        if (null == entry) {
            return;
        }
        entry.state = DownloadState.finish;
        IDownloadCallbackInner callBack = entry.callback;
        if(callBack != null)
            callBack.onDownloadFinish(url);
        if(entry.showNotification) {
            if (notificationBinder != null) {
                notificationBinder.cancelNotification(url);
            }
        }
        downloadMap.remove(url);//移除
        startNextDownload();
    }

    /**
     * Runs on the task's thread. It copies the URL and progress into the message so the handler
     * never has to read the task.
     */
    private void sendProgress(DownloadTask task) {
        if(handler != null) {
            String url = task.getUrl();
            int process = (int) task.getProgress();
            Message msg = handler.obtainMessage(MSG_PROCESS_DOWNLOAD);
            msg.obj = url;
            msg.arg1 = process;
            handler.sendMessage(msg);
        }
    }
    private void sendPreDownload(DownloadTask task) {
        if(handler != null) {
            String url = task.getUrl();
            Message msg = new Message();
            msg.what = MSG_PRE_DOWNLOAD;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }
    /**
     * Turns the throwable into a code, testing types in this order so the first match wins.
     * Anything not listed, including a null throwable, gets 1000.
     */
    private void sendError(DownloadTask task, Throwable e) {
        if(handler != null) {
            int ec;
            String url = task.getUrl();
            if (e instanceof FileAlreadyExistException) {
                ec = 4001;
            } else if (e instanceof NoMemoryException) {
                ec = 2003;
            } else if (e instanceof NetworkErrorException) {
                ec = 1001;
            } else if (e instanceof IOException) {
                ec = 1003;
            } else {
                ec = 1000;
            }
            Message msg = handler.obtainMessage(MSG_ERROR_DOWNLOAD);
            msg.obj = url;
            msg.arg1 = ec;
            handler.sendMessage(msg);
        }
    }

    /**
     * The URL is read even when the handler is already gone; only the post is skipped.
     */
    private void sendFinish(DownloadTask task) {
        String url = task.getUrl();
        if(DEBUG) {
            String log = "finishDownload | url : " + url;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_FINISH_DOWNLOAD;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    /**
     * Checks run in this order, and each failure is reported through the callback: empty URL gives
     * 3001, a URL already in downloadMap gives 3003, then the network and storage code, a task
     * that cannot be built gives 3002, and a full limit gives 5003. Only downloadMap is searched
     * for duplicates, not pendingQueue.
     */
    private void handleAddDownload(Message msg){
        //take info from the sent token
        DownloadEntry entry = (DownloadEntry) msg.obj;
        String url = entry.url;
        IDownloadCallbackInner callback = entry.callback;
        if (TextUtils.isEmpty(url)) {
            if(callback != null)
                callback.onDownloadError(url, 3001);
            return;
        }
        DownloadEntry mapEntry = downloadMap.get(url);//获取下载情况
        if (mapEntry != null) {
            if(callback != null)
                callback.onDownloadError(url, 3003);
            return;
        }
        int ecode = checkNetworkState();//检测网络状态
        if (ecode != -1) {
            if(callback != null)
                callback.onDownloadError(url, ecode);
            return;
        }
        DownloadTask task = null;
        try {
            task = new DownloadTask(DownloadService.this, entry.url, entry.filePath, entry.fileName, new DownloadListenerAdapter(DownloadService.this));
        } catch (MalformedURLException e) {
            JoinPoint pointcut = Factory.makeJP(malformedUrlJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(pointcut);
            LoggerAspectJ.getInstance().logException(pointcut);
        }
        if (null == task) {
            if(callback != null)
                callback.onDownloadError(entry.url, 3002);
            return;
        }
        entry.task = task;
        ecode = checkDownloadLimit();//是否超过了单次最大下载数量
        if (ecode != -1) {
            // The queued entry keeps its task, yet the caller still receives 5003. Later,
            // startNextDownload posts the entry again, so it passes every check once more and gets
            // a new task.
            pendingQueue.add(entry);
            if (callback != null)
                callback.onDownloadError(entry.url, ecode);
            return;
        }
        // The entry goes into the map before the task runs, so the task's first pre or progress
        // message finds it.
        downloadMap.put(entry.url, entry);//加入下载列表
        if(entry.showNotification) {
            if (notificationBinder != null) {
                notificationBinder.showNotification(url, entry.fileName);
            }
        }
        // Runs on the shared AsyncTask pool, so several downloads proceed in parallel rather than
        // one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static JoinPoint.StaticPart malformedUrlJoinPoint;

    static {
        initMalformedUrlAspectPoint();
    }
    /**
     * Builds the static join point part that describes the MalformedURLException catch clause in
     * handleAddDownload.
     */
    private static void initMalformedUrlAspectPoint() {
        Factory factory = new Factory("DownloadService.java", DownloadService.class);
        malformedUrlJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.download.services.DownloadService", "java.net.MalformedURLException", "e"), 522);
    }

    private boolean isDownloadMapEmpty(){
        return downloadMap.size() == 0;
    }

    /**
     * Returns -1 while there is room. For example, with a limit of 9 and 9 active entries it
     * returns 5003.
     */
    private int checkDownloadLimit(){
        if(downloadMap.size() >= MAX_THREAD_COUNT){//超出最大限制数量
            return 5003;
        }else{
            return -1;
        }
    }

    /**
     * Returns -1 when a download may start. No network gives 1002. With mounted storage the result
     * is 2003 when space is short and -1 otherwise; removed storage gives 2001, and any other
     * state gives 2002.
     */
    private int checkNetworkState() {
        if (!NetworkUtils2.isNetworkConnected(this)) {
            return 1002;
        }
        String state = StorageUtils.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) // 检查sdcard是否可用
        {
            if (StorageUtils.isSpaceInsufficient())
                return 2003;
        } else if (state.equals(Environment.MEDIA_REMOVED)) {
            return 2001;
        } else {
            return 2002;
        }
        return -1;
    }

    /**
     * Called after each finish or error. It starts at most one queued entry per call, and it stops
     * the service only when the queue and the active map are both empty.
     */
    private void startNextDownload(){
        if(pendingQueue.isEmpty()){
            if(isDownloadMapEmpty()){
                stopSelf();
            }
        }else{
            DownloadEntry entry = pendingQueue.poll();
            Message msg = new Message();
            msg.what = MSG_START_DOWNLOAD;
            msg.obj = entry;
            handler.sendMessage(msg);
        }
    }
}
