/*
 * Sends and receives app-level events over broadcasts using two actions: one shared by every app
 * and one built from a package name. Constructing an instance registers for the shared action and
 * for this package's own action. Each incoming intent has its event name and optional bundle taken
 * from the extras and passed to every registered BundleCallback in the order they were added. The
 * two send methods build intents with the same extra keys, so this class or any other instance can
 * read them.
 */
package com.iflytek.aixue.process.communication.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.iflytek.aixue.process.communication.callback.BundleCallback
import com.iflytek.aixue.process.communication.util.AppContext

class CommunicationReceiver: EventHandler2 {
    /**
     * Reads AppContext.application when constructed, so the object must be created after
     * AppContext is initialized, which CommunicationProvider.onCreate does.
     */
    private val eventReceiver = EventReceiver.create(AppContext.application)
    private val listeners = mutableListOf<BundleCallback>()

    init {
        eventReceiver.addAction(COMMON_ACTION, this)
        eventReceiver.addAction(packageAction, this)
        eventReceiver.register()
    }

    override fun onEvent(intent: Intent?, action: String?) {
        if (action == null) return
        val extras = intent?.extras
        val event = extras?.getString(ACTION_KEY)
        val data = extras?.getBundle(DATA_KEY)
        // Intents without an ACTION_KEY extra are dropped, while a missing data bundle is still
        // passed on as null.
        event?.let {
            listeners.forEach { item ->
                item.dispatch(it, data)
            }
        }
    }

    fun addListener(receiver: BundleCallback) {
        listeners.add(receiver)
    }

    fun sendCommon(context: Context, action: String, data: Bundle? = null) {
        val intent = Intent(COMMON_ACTION)
        intent.putExtra(ACTION_KEY, action)
        data?.let {
            intent.putExtra(DATA_KEY, it)
        }
        context.sendBroadcast(intent)
    }

    fun sendToPackage(context: Context, pkg: String, action: String, data: Bundle? = null) {
        val intent = Intent(buildAction(pkg))
        intent.putExtra(ACTION_KEY, action)
        data?.let {
            intent.putExtra(DATA_KEY, it)
        }
        context.sendBroadcast(intent)
    }

    fun removeListener(receiver: BundleCallback) {
        listeners.remove(receiver)
    }

    companion object {
        private const val COMMON_ACTION = "communication_common_action"
        const val ACTION_KEY = "communication_action_key"
        const val DATA_KEY = "communication_receiver_data"
        private const val ACTION_SUFFIX = ".communication.receiver.event"
        private val packageAction = buildAction(AppContext.application.packageName)

        /**
         * For example, "com.example.app" becomes "com.example.app.communication.receiver.event",
         * which is the action that instance registers in its init block.
         */
        private fun buildAction(packageName: String): String = "$packageName$ACTION_SUFFIX"
    }
}
