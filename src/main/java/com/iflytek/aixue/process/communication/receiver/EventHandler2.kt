package com.iflytek.aixue.process.communication.receiver

import android.content.Intent

/**
 * EventReceiver 收到已登记 action 的广播时回调
 */
interface EventHandler2 {
    fun onEvent(intent: Intent?, action: String?)
}
