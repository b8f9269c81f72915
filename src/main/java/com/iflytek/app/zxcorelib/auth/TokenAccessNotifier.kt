/*
 * Queues token callbacks and fires them in one batch: the first callback added to an empty list
 * runs the update task, and dispatch hands the result to every queued callback.
 */
package com.iflytek.app.zxcorelib.auth

import com.iflytek.app.zxcorelib.network.Callbacks

/**
 * token访问后的callback通知器
 */
class TokenAccessNotifier(private val updateRunnable: Runnable) {

    private val callbacks: MutableList<Callbacks.TokenAccessCallback> = ArrayList()

    private fun runUpdate() {
        updateRunnable.run()
    }

    /**
     * 添加回调，第一次添加回调的时候会触发 [updateRunnable] 的执行
     */
    fun addCallback(callback: Callbacks.TokenAccessCallback?) {
        if (callback != null) {
            // The lock is the class object, so all instances share it.
            synchronized(TokenAccessNotifier::class.java) {
                callbacks.add(callback)
                if (callbacks.size == 1) {
                    runUpdate()
                }
            }
        }
    }

    /**
     * 调用此方法来完成 Callback 的触发和清理
     */
    fun dispatchTokenAccess(success: Boolean, token: String) {
        // Copy and clear under the lock, call outside it; a callback that adds itself again starts
        // a new update.
        val snapshot = synchronized(TokenAccessNotifier::class.java) {
            val copy = ArrayList(callbacks)
            callbacks.clear()
            copy
        }
        for (c in snapshot) c.onTokenAccess(success, token)
    }
}
