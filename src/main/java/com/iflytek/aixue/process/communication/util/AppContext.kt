/*
 * Holds the process-wide Application, a main-thread Handler and helpers that build content URIs
 * under a package's process.communication authority. initialize must run before application is
 * read, or the lateinit property throws UninitializedPropertyAccessException.
 */
package com.iflytek.aixue.process.communication.util

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.Closeable
import java.io.IOException

object AppContext {
    /**
     * The [Application] set via [initialize].
     */

    lateinit var application: Application
        private set

    private val mainHandler = Handler(Looper.getMainLooper())

    fun closeQuietly(vararg closeables: Closeable?) {
        for (c in closeables) {
            if (c == null) continue
            // Only IOException is swallowed; any other exception from close propagates and skips
            // the remaining closeables.
            try { c.close() } catch (e: IOException) {}
        }
    }

    // ---- URI builders ----

    fun buildCallbackUri(packageName: String): Uri =
        Uri.parse("content://$packageName.process.communication/communication_callback")

    fun buildGetUri(packageName: String): Uri =
        Uri.parse("content://$packageName.process.communication/communication_get")

    fun buildSendUri(packageName: String): Uri =
        Uri.parse("content://$packageName.process.communication/communication_send")

    fun postToMain(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun initialize(context: Application) {
        application = context
    }
}
