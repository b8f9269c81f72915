/*
 * Runs a foreground service that other processes reach either by starting it with an action and
 * bundle or by binding to it. The start helper targets the service inside a named package, and
 * onStartCommand promotes the service to foreground on Android O and later before passing the
 * action and bundle to CommunicationManager.notifyServiceEvents. The binder routes getData,
 * registerCallback and transferFile to CommunicationManager. The extra keys used here are the same
 * strings as CommunicationReceiver's ACTION_KEY and DATA_KEY.
 */
package com.iflytek.aixue.process.communication.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.ParcelFileDescriptor
import com.iflytek.aixue.process.communication.CommunicationManager
import com.iflytek.aixue.process.communication.R

internal class CommunicationService: Service() {
    private val binder = ServiceBinder()

    private fun createNotificationChannel2() {
        // Notification channels exist only from API 26. The channel has no sound and no vibration,
        // so the foreground notification stays silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "CommunicationServiceChannel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setSound(null, null)
            channel.enableVibration(false)
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder.asBinder()
    }

    override fun onCreate() {
        super.onCreate()
        val message = "onCreate:${hashCode()}"
        createNotificationChannel2()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val message = "onStartCommand: ${hashCode()}"
        // A service started through startForegroundService must call startForeground soon after,
        // so this runs on every start command before anything else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = Notification.Builder(this, CHANNEL_ID)
                .setContentTitle("CommunicationService")
                .setContentText("Running...")
                .setSmallIcon(R.drawable.ic_notification)
                .setSound(null)
                .build()
            startForeground(NOTIFICATION_ID, notification)
        }
        val action = intent?.getStringExtra("communication_action_key")
        val data = intent?.getBundleExtra("communication_receiver_data")
        // Because of START_STICKY the system can restart the service with a null intent, and in
        // that case no event is forwarded.
        action?.let {
            CommunicationManager.getInstance().notifyServiceEvents(it, data)
        }
        return Service.START_STICKY
    }

    companion object {
        private const val TAG = "CommunicationService"
        private const val CHANNEL_ID = "communication_service_channel"
        /**
         * This is computed once per process. The remainder is 0 to 9999, and adding 1 keeps the id
         * non-zero as startForeground requires; a time ending in 4321 gives 4322.
         */
        private val NOTIFICATION_ID = (System.currentTimeMillis() % 10000).toInt() + 1

        fun start(context: Context, pkg: String, action: String, data: Bundle?): Boolean {
            val intent = Intent().apply {
                flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                component = ComponentName(pkg, CommunicationService::class.java.name)
                putExtra("communication_action_key", action)
                data?.let { putExtra("communication_receiver_data", it) }
            }
            var result = false
            try {
                // Returns true only when the system returned a component name. An exception thrown
                // while starting leaves the result false.
                result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val component = context.startForegroundService(intent)
                    component != null
                } else {
                    val component = context.startService(intent)
                    component != null
                }
            } catch (e: Exception) {

            }
            return result
        }
    }

    class ServiceBinder: ICommunicationService.Stub() {
        override fun getData(dataType: String): String? {
            return CommunicationManager.getInstance()
                .getServiceData(dataType)
        }

        override fun registerCallback(dataType: String, callback: IServiceDataCallback?) {
            CommunicationManager.getInstance()
                .notifyDataDispatchers(dataType, callback)
        }

        override fun transferFile(pfd: ParcelFileDescriptor?, length: Int) {
            pfd?.fileDescriptor?.let {
                // The duplicate is detached so that its raw descriptor passes as a Long to
                // CommunicationManager, which then owns it. Closing the detached wrapper in use,
                // and closing pfd afterwards, does not close that descriptor.
                ParcelFileDescriptor.dup(it).use { dupFd ->
                    CommunicationManager.getInstance()
                        .receiveAshmemData(dupFd.detachFd().toLong(), length)
                }
            }
            pfd?.close()
        }
    }
}
