/*
 * Runs a bound service that shows one progress notification with a cancel button for each download
 * URL. Clients bind, then call the LocalBinder, which forwards through a weak reference to the
 * service's private methods. The tasks map, keyed by URL, keeps each posted notification so that
 * updates can change its RemoteViews in place and repost it under an id taken from the URL's hash.
 * showNotification must come first, because update and cancel do nothing for a URL that is not in
 * the map.
 */
package com.iflytek.elpmobile.framework.download.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.download.services.CommonOperationDialog.CancelConstants;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationService extends Service {

    private static final boolean DEBUG = true;
    private static final String TAG = "NotificationService";

    /**
     * Created once in onCreate and returned by every onBind, so all clients share one binder.
     */
    private LocalBinder binder;
    private NotificationManager notificationManager;
    /**
     * An entry exists from showNotification until cancelNotification. ConcurrentHashMap keeps get,
     * put and remove consistent across threads.
     */
    private Map<String, NotificationHolder> tasks;

    static class NotificationHolder {
        Notification notification;
    }

    static class LocalBinder extends Binder implements NotificationBinder {
        /**
         * Weak, so a binder held by clients does not keep a destroyed service reachable; once it
         * is cleared, each call returns without effect.
         */
        private WeakReference<NotificationService> serviceRef;

        public LocalBinder(NotificationService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void showNotification(String url, String name) {
            String message = "showNotification : " + url;
            NotificationService service  = serviceRef.get();
            if (service == null) {
                return;
            }
            service.showNotification(url, name);
        }

        @Override
        public void updateNotification(String url, int progress) {
            String message = "updateNotification : url " + url + " percent : " + progress;
            NotificationService service = serviceRef.get();
            if (service == null) {
                return;
            }
            service.updateNotification(url, progress);
        }

        @Override
        public void cancelNotification(String url) {
            String message = "cancelNotification : " + url;
            NotificationService service = serviceRef.get();
            if (service == null) {
                return;
            }
            service.cancelNotification(url);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.binder = new LocalBinder(this);
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        this.tasks = new ConcurrentHashMap<>();

        // From Android 8 a channel must exist before a notification can be posted. Starting in the
        // foreground lets the service keep running. The id falls in 1..10000; for example, a time
        // of 1700000012345 ms gives 2346.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                int notificationId = (int) (System.currentTimeMillis() % 10000) + 1;
                // createNotification sets this same id on every download notification, so all of
                // them use this channel.
                String channelId = NotificationService.class.getSimpleName();
                NotificationChannel channel = new NotificationChannel(channelId, channelId + "name",
                        NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                // An empty notification on the channel is enough for startForeground; download
                // notifications are posted separately under URL-based ids.
                startForeground(notificationId, new Notification.Builder(getApplicationContext(), channelId).build());
            } catch (Exception e) {
                // If setup fails, onCreate still completes without foreground status; the
                // exception goes to the exception aspect and the logger through a join point built
                // from the static part.
                JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a no-clear notification whose layout shows the task name, a progress bar at 0% and a
     * cancel button. The icon depends on the app type. The PendingIntent's request code is the
     * URL's notification id, so intents that differ only in their URL extra stay separate
     * PendingIntents.
     */
    private Notification createNotification(final String url, String name) {
        Notification notification;
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            notification = new Notification(R.drawable.icon_stu_logo,"开始下载更新", System.currentTimeMillis());
        } else {
            notification = new Notification(R.drawable.icon_logo,"开始下载更新", System.currentTimeMillis());
        }
        notification.flags = Notification.FLAG_NO_CLEAR; //通知不能删除,必需用户主动取消
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
        contentView.setProgressBar(R.id.update_download_profress, 100, 0, false);
        contentView.setTextViewText(R.id.update_progress_txt, "0%");
        contentView.setViewVisibility(R.id.update_download_bt, View.GONE);
        contentView.setTextViewText(R.id.notification_task_name, name);

        Intent intent = new Intent(CancelConstants.ACTION_UPDATE_DOWNLOAD_CANCEL);
        intent.putExtra(CancelConstants.EXTRA_CANCEL_URL, url);
        PendingIntent pi = PendingIntent.getBroadcast(this, getNotificationId(url), intent, 0);
        // From Honeycomb on, the button carries the cancel intent; on earlier versions it stays
        // hidden and tapping the whole notification cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentView.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.update_download_bt, pi);
        } else {
            notification.contentIntent = pi;
        }
        notification.contentView = contentView;
        // The legacy constructor sets no channel, so the notification is rebuilt with the channel
        // id created in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = Notification.Builder.recoverBuilder(this, notification)
                    .setChannelId(NotificationService.class.getSimpleName()).build();
        }

        return notification;
    }

    /**
     * A null or empty URL maps to 0; otherwise the hash is used, so "a" gives 97. That one id
     * posts, updates and cancels a URL's notification.
     */
    private int getNotificationId(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        return url.hashCode();
    }

    /**
     * Ignores an empty URL or name, and a URL already shown, so repeated calls neither duplicate
     * the notification nor reset its progress.
     */
    private void showNotification(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return;
        }
        NotificationHolder holder = tasks.get(url);
        if (holder != null) {
            return;
        }
        holder = new NotificationHolder();
        Notification notification = createNotification(url, name);
        holder.notification = notification;
        tasks.put(url, holder);
        notificationManager.notify(getNotificationId(url), notification);
    }

    /**
     * Values outside 0..100 are dropped. For 42 the bar shows 42 of 100 and the text reads "42%",
     * and the same object is reposted, replacing the previous one.
     */
    private void updateNotification(String url, int percent) {
        if (TextUtils.isEmpty(url) || percent < 0 || percent > 100) {
            return;
        }
        NotificationHolder holder = tasks.get(url);
        if (holder == null) {
            return ;
        }
        Notification notification = holder.notification;
        if (notification != null) {
            notification.contentView.setProgressBar(R.id.update_download_profress, 100, percent, false);
            notification.contentView.setTextViewText(R.id.update_progress_txt, percent + "%");
            notificationManager.notify(getNotificationId(url), notification);
        }
    }

    /**
     * Unknown URLs are ignored; after removal, showNotification can create a fresh notification
     * for the same URL.
     */
    private void cancelNotification(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NotificationHolder holder = tasks.get(url);
        if (holder == null) {
            return ;
        }
        notificationManager.cancel(getNotificationId(url));
        tasks.remove(url);
    }

    static {
        // Builds, once, the static part that describes onCreate's catch clause; the catch block
        // joins it with the caught exception.
        Factory factory = new Factory("NotificationService.java", NotificationService.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.download.services.NotificationService",
                        "java.lang.Exception", "e"), 58);
    }

    /**
     * A static block may assign a field that is declared later in the class.
     */
    private static JoinPoint.StaticPart exceptionJoinPoint;
}
