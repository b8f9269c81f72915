/*
 * Passes TIC mic-status events on to CustomServiceManager. IM init failure, IM login, forced
 * offline, expired user signature and classroom join results are forwarded with their arguments
 * unchanged. Connect success and custom messages run only the interface's own default bodies and
 * never reach the manager. The proxy keeps no state, so events reach the manager in the order and
 * on the thread in which the listener is called.
 */
package com.iflytek.elpmobile.pocketplayer.manager

import org.json.JSONObject

class CustomServiceProxy(private val customServiceManager: CustomServiceManager) : KDKTTICManager.OnMicStatusListener {

    override fun onConnectSuccess() {
        super.onConnectSuccess()
    }

    override fun onIMInitFail(errCode: Int, errMsg: String) {
        customServiceManager.onIMInitFail(errCode, errMsg)
    }

    override fun onIMLoginSuccess() {
        customServiceManager.onIMLoginSuccess()
    }

    override fun onIMLoginError(module: String, errCode: Int, errMsg: String) {
        customServiceManager.onIMLoginError(module, errCode, errMsg)
    }

    override fun onTICForceOffline() {
        customServiceManager.onTICForceOffline()
    }

    override fun onTICUserSigExpired() {
        customServiceManager.onTICUserSigExpired()
    }

    override fun onJoinClassroomSuccess(roomId: Int, audio: Boolean) {
        customServiceManager.onJoinClassroomSuccess(roomId, audio)
    }

    override fun onJoinClassroomFail(roomId: Int, module: String, errCode: Int, errMsg: String) {
        customServiceManager.onJoinClassroomFail(roomId, module, errCode, errMsg)
    }

    /**
     * Sender, ext and raw data string are non-null here; only the parsed actionData may be null.
     */
    override fun handleTextMessage(fromUserId: String, ext: String, actionData: JSONObject?, dataString: String) {
        customServiceManager.handleTextMessage(fromUserId, ext, actionData, dataString)
    }

    override fun handleCustomMessage(fromUserId: String?, ext: String?, actionData: JSONObject?, dataString: String?) {
        super.handleCustomMessage(fromUserId, ext, actionData, dataString)
    }
}
