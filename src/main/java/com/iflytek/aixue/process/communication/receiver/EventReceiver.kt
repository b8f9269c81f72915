/*
 * Registers one broadcast receiver for a set of actions and calls the handler added for each
 * received action.
 */
package com.iflytek.aixue.process.communication.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * 按 action 分发广播；addAction 之后调用 register 生效
 */
class EventReceiver private constructor(private val context: Context) : BroadcastReceiver() {

    private val handlers = LinkedHashMap<String, EventHandler2>()

    /**
     * A repeated action replaces its earlier handler.
     */
    fun addAction(action: String, handler: EventHandler2) {
        handlers[action] = handler
    }

    /**
     * The filter holds only the actions present now; actions added after this call are not in it.
     */
    fun register() {
        val filter = IntentFilter()
        for (action in handlers.keys) {
            filter.addAction(action)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13, runtime receivers need an export flag; the exported flag lets
            // broadcasts from other apps through.
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(this, filter)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Intents without an action, or whose action has no handler, are ignored.
        val action = intent?.action ?: return
        handlers[action]?.onEvent(intent, action)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): EventReceiver = EventReceiver(context)
    }
}
