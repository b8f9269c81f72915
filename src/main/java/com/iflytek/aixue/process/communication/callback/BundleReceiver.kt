/*
 * Receives a service event by its action, with an optional bundle.
 */
package com.iflytek.aixue.process.communication.callback

import android.os.Bundle

/**
 * Service 事件的接收方
 */
interface BundleReceiver {
    fun receive(action: String, bundle: Bundle?)
}
