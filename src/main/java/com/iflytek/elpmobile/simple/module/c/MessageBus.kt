/*
 * Keeps a process-wide registry of MessageListener handlers and of BundleListener callbacks
 * grouped by string key. It delivers each Message or Bundle to the listeners registered at
 * dispatch time. Adding the same listener twice has no effect in either registry.
 */
package com.iflytek.elpmobile.simple.module.c

import android.os.Bundle
import android.os.Message
import com.iflytek.elpmobile.simple.module.listener.BundleListener
import com.iflytek.elpmobile.simple.module.listener.MessageListener
import java.util.concurrent.ConcurrentHashMap

/**
 * 消息总线
 */
@Suppress("unused")
object MessageBus {

    private val subscribers = ConcurrentHashMap<String, MutableList<BundleListener>>()
    private val handlers = mutableListOf<MessageListener>()

    @JvmStatic
    fun <T : MessageListener> sendMessage(what: Int, cls: Class<in T>) {
        val msg = Message.obtain().apply {
            this.what = what
        }
        dispatchMessageTo(msg, cls)
    }

    @JvmStatic
    fun addHandler(messageHandler: MessageListener) {
        if (messageHandler !in handlers) {
            handlers.add(messageHandler)
        }
    }

    @JvmStatic
    fun removeHandler(messageHandler: MessageListener) {
        handlers.remove(messageHandler)
    }

    @JvmStatic
    fun dispatchMessage(msg: Message) {
        // reversed() iterates a reversed copy, so the most recently added handler is called first.
        handlers.reversed().forEach {
            it.onMessage(msg)
        }
    }

    @JvmStatic
    fun <T : MessageListener> dispatchMessageTo(msg: Message, cls: Class<in T>) {
        handlers.reversed().forEach {
            // This is exact class equality, so a handler that is a subclass of cls is skipped.
            if (it::class.java == cls) {
                it.onMessage(msg)
            }
        }
    }

    @JvmStatic
    fun subscribe(key: String, callback: BundleListener) {
        var listeners = subscribers[key]
        if (listeners == null) {
            listeners = mutableListOf()
            subscribers[key] = listeners
        }
        if (callback !in listeners) {
            listeners.add(callback)
        }
    }

    @JvmStatic
    fun unsubscribe(key: String, callback: BundleListener) {
        subscribers[key]?.let {
            // The key is dropped once its last callback goes, so the map holds no empty lists.
            if (it.remove(callback) && it.isEmpty()) {
                subscribers.remove(key)
            }
        }
    }

    @JvmStatic
    fun dispatchBundle(key: String, data: Bundle) {
        // toList() snapshots the callbacks, so a callback may unsubscribe during dispatch without
        // disturbing the loop.
        subscribers[key]?.toList()?.forEach {
            it.onBundle(key, data)
        }
    }
}
