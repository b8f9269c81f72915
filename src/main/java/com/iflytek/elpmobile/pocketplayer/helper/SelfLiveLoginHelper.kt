/*
 * Drives entry into a self-run live classroom in three steps: presenter login, then IM login
 * through the TIC manager, then joining the room. Each success callback forwards to the activity,
 * advances flowStep and runs the next step; callbacks whose step does not match flowStep are
 * ignored. Failures are forwarded without changing the step, so continueFlow retries the step that
 * failed. Text messages reach the activity only after a successful join. The helper registers with
 * the TIC manager singleton in init and must be released with onDestroy.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.iflytek.elpmobile.pocketplayer.activity.KDKTSelfLiveActivity
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.KDKTDTOperationPresenter
import org.json.JSONObject

class SelfLiveLoginHelper(private val kdktSelfLiveActivity: KDKTSelfLiveActivity) :
    KDKTDTOperationPresenter.OnDTOperationListener,
    KDKTTICManager.OnMicStatusListener {

    /** 进度流程 */
    enum class FlowStep {
        /**
         * Waiting for the presenter login; also the start state.
         */
        INIT,
        IM_LOGIN,
        JOIN_CLASSROOM
    }

    /** 当前进度 */
    private var flowStep: FlowStep

    /** 加入直播间成功标记 */
    private var joinClassRoomSuccess = false

    /**
     * Built with this helper as its listener, so its DT callbacks come back to this class.
     */
    private val mOperationPresenter: KDKTDTOperationPresenter

    val currentFlowStep: FlowStep
        get() = flowStep

    init {
        // Registers before any step runs so no IM or classroom callback is missed.
        KDKTTICManager.getInstance().addMicStatusListener(this)
        mOperationPresenter = KDKTDTOperationPresenter(this)
        flowStep = FlowStep.INIT
    }

    fun startFlow() {
        executeStep()
    }


    /** 进度继续 */
    fun continueFlow() {
        // Identical to startFlow: reruns whatever step flowStep currently holds, e.g. joining
        // again after onJoinClassroomFail.
        executeStep()
    }

    private fun executeStep() {
        when (flowStep) {
            FlowStep.INIT -> {
                mOperationPresenter.login()
            }

            FlowStep.IM_LOGIN -> {
                // Passes true here; onDestroy passes false.
                KDKTTICManager.getInstance().checkNeedLogin(true)
            }

            FlowStep.JOIN_CLASSROOM -> {
                // Uses the room id held by KDKTManager, with both flags false.
                KDKTTICManager.getInstance().joinClassRoom(KDKTManager.getInstance().roomId, false, false)
            }

            else -> {}
        }
    }

    override fun onDTLiveInitSuccess() {
        // The step guard drops a late or repeated success so the flow cannot skip ahead or rerun a
        // step.
        if (flowStep == FlowStep.INIT) {
            kdktSelfLiveActivity.onDTLiveInitSuccess()
            flowStep = FlowStep.IM_LOGIN
            executeStep()
        }
    }

    override fun onDTLiveInitFailed(errorCode: Int, errorDescription: String?) {
        // The step stays INIT, so continueFlow retries the presenter login.
        if (flowStep == FlowStep.INIT) {
            kdktSelfLiveActivity.onDTLiveInitFailed(errorCode, errorDescription)
        }
    }

    override fun onIMLoginSuccess() {
        if (flowStep == FlowStep.IM_LOGIN) {
            kdktSelfLiveActivity.onIMLoginSuccess()
            flowStep = FlowStep.JOIN_CLASSROOM
            executeStep()
        }
    }

    override fun onJoinClassroomSuccess(roomId: Int, audio: Boolean) {
        if (flowStep == FlowStep.JOIN_CLASSROOM) {
            // The activity is always told false for audio, whatever value arrived.
            kdktSelfLiveActivity.onJoinClassroomSuccess(roomId, false)
            // The step stays JOIN_CLASSROOM after success; this flag alone opens message
            // forwarding.
            joinClassRoomSuccess = true
        }
    }

    override fun onJoinClassroomFail(roomId: Int, module: String?, errCode: Int, errMsg: String?) {
        if (flowStep == FlowStep.JOIN_CLASSROOM) {
            // Clearing the flag stops text messages reaching the activity after a failed rejoin.
            joinClassRoomSuccess = false
            kdktSelfLiveActivity.onJoinClassroomFail(roomId, module, errCode, errMsg)
        }
    }

    override fun onIMInitFail(errCode: Int, errMsg: String?) {
        if (flowStep == FlowStep.IM_LOGIN) {
            kdktSelfLiveActivity.onIMInitFail(errCode, errMsg)
        }
    }

    override fun onIMLoginError(
        module: String?,
        errCode: Int,
        errMsg: String?
    ) {
        if (flowStep == FlowStep.IM_LOGIN) {
            kdktSelfLiveActivity.onIMLoginError(module, errCode, errMsg)
        }
    }

    override fun onTICUserSigExpired() {
        // Forwarded in every step, unlike the step-guarded callbacks above.
        kdktSelfLiveActivity.onTICUserSigExpired()
    }

    override fun onTICForceOffline() {
        kdktSelfLiveActivity.onTICForceOffline()
    }

    override fun handleTextMessage(fromUserId: String?, ext: String?, actionData: JSONObject?, dataString: String) {
        if (joinClassRoomSuccess) {
            kdktSelfLiveActivity.handleTextMessage(fromUserId, ext, actionData, dataString)
        }
    }

    fun onDestroy() {
        // Unregisters first so no callback reaches the activity while the IM login check is being
        // turned off.
        KDKTTICManager.getInstance().removeMicStatusListener(this)
        KDKTTICManager.getInstance().checkNeedLogin(false)
    }
}
