package com.iflytek.ai.virtualman.callback

import com.iflytek.ai.virtualman.exception.AIVirError

/**
 * The outcome of authenticating the virtual-man SDK.
 */
interface OnAIVirInitSdkListener {
    fun success()

    fun error(aivirError: AIVirError)
}
