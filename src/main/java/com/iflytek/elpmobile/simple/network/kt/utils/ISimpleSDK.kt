/*
 * Keeps one Handler on the main Looper in a companion object shared by a lazily created singleton,
 * so every post lands on the main thread's queue.
 */
package com.iflytek.elpmobile.simple.network.kt.utils

import android.os.Handler
import android.os.Looper

/**
 * @description Main handler for running on the main thread
 *
 */

internal class ISimpleSDK private constructor(){

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ISimpleSDK() }
    }

    fun post(r: Runnable): Boolean {
        // Returns false when the message cannot be queued, as when the looper is quitting.
        return mainHandler.postDelayed(r, 0)
    }

    fun postDelayed(r: Runnable, delay: Long): Boolean {
        return mainHandler.postDelayed(r, delay)
    }
}
