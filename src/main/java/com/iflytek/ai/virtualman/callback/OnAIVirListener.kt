package com.iflytek.ai.virtualman.callback

import com.iflytek.ai.virtualman.exception.AIVirError

/**
 * Told about the failures of a virtual-man ability.
 */
interface OnAIVirListener {
    fun onError(aivirError: AIVirError)
}
