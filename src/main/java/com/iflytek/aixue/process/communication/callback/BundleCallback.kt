/*
 * Receives a broadcast message by its action, with an optional bundle.
 */
package com.iflytek.aixue.process.communication.callback

import android.os.Bundle

/**
 * 广播消息的接收方
 */
interface BundleCallback {
    fun dispatch(action: String, bundle: Bundle?)
}
