package com.iflytek.aixue.process.communication.callback

import com.iflytek.aixue.process.communication.CommunicationManager

/**
 * [ResultCallback] that forwards a result, together with [callbackCode] and
 * [pkg], to [CommunicationManager].
 */
class CallbackResponder(
    private val callbackCode: String,
    private val pkg: String
) : ResultCallback {
    /**
     * Every result goes out with the codes fixed at construction, so one instance serves one
     * callback target.
     */
    override fun onResult(result: String?, errorCode: String) {
        CommunicationManager.getInstance().sendCallbackResult(result,errorCode, callbackCode, pkg)
    }
}
