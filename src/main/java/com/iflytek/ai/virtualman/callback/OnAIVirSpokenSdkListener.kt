package com.iflytek.ai.virtualman.callback

import com.iflytek.ai.virtualman.exception.AIVirError

/**
 * Results of the spoken dialog: the model's reply and the content check in pieces, the end of a
 * session, and failures.
 */
interface OnAIVirSpokenSdkListener {
    fun onGptMessage(content: String, isLast: Boolean)

    fun onDetectMessage(content: String, isLast: Boolean)

    fun onSessionLast(isLast: Boolean)

    fun onSpokenError(error: AIVirError)
}
