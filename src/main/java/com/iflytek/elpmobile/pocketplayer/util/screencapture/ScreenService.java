/*
 * Bound service that holds the foreground notification MediaProjectScreenCapture raises before it
 * creates a projection. The capture class binds it, reaches the instance through ScreenSBinder and
 * calls startNotification. clearNotification leaves the foreground state and removes the app's
 * notifications.
 */
package com.iflytek.elpmobile.pocketplayer.util.screencapture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 录屏服务
 */
public class ScreenService extends Service {
    private static final String NOTIFICATION_CHANNEL_ID = "com.iflytek.elpmobile.pocketplayer.util.screencapture.ScreenService";
    private static final String NOTIFICATION_CHANNEL_NAME = "kdkt_channel_name";
    private static final String NOTIFICATION_CHANNEL_DESC = "kdkt_channel_desc";
    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * 发送通知
     */
    public void startNotification() {
        // Below Android 8 nothing is posted, because NotificationChannel does not exist there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // A tap brings the app back to the front.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.kdkt_icon_logo))
                .setSmallIcon(R.drawable.kdkt_icon_logo)
                .setContentTitle("小鹰爱学")
                .setContentText("正在使用截屏功能")
                .setContentIntent(pendingIntent)
                .build();

        // The channel has to exist before startForeground posts a notification on it; later calls
        // with the same id reuse it.
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(NOTIFICATION_CHANNEL_DESC);
        mNotificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(channel);
        }
        // The id is fixed at 1, so repeated calls replace the same notification.
        startForeground(1, notification);
    }

    /**
     * 清除通知
     */
    public void clearNotification() {
        stopForeground(true);
        if (mNotificationManager != null) {
            // cancelAll removes every notification this app posted, not only this one.
            mNotificationManager.cancelAll();
        }
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder hands back this same service instance.
        return new ScreenSBinder();
    }

    public class ScreenSBinder extends Binder{
        public ScreenService getService() {
            return ScreenService.this;
        }
    }

}
