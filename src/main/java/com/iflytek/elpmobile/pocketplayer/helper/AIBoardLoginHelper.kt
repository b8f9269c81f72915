/*
 * Sequences the entry into an AI board live room through three steps held in flowStep: IM login,
 * loading the GL cache, and joining the classroom. The helper registers as a mic-status listener
 * when constructed and forwards TIC and IM callbacks to liveActivity. Callbacks tied to a step
 * pass through only while flowStep matches that step. Each step's success callback advances
 * flowStep and calls executeStep again, so startFlow is called once to begin and onDestroy removes
 * the listener. Text messages reach the page only after the classroom join has succeeded.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordProgressPresenter
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter
import org.json.JSONObject

/**
 * T must implement both listener interfaces so every callback can be handed to the page unchanged.
 */
class AIBoardLoginHelper<T>(private val liveActivity: T) : KDKTTICManager.OnMicStatusListener, CommonPresenter.IGLCacheListener
        where T : KDKTTICManager.OnMicStatusListener, T : CommonPresenter.IGLCacheListener {

    //登录流程
    enum class FlowStep {
        IM_LOGIN,
        INIT_CACHE,
        JOIN_CLASSROOM
    }

    init {
        // Registration happens at construction, before any step runs, and is removed only in
        // onDestroy.
        KDKTTICManager.getInstance().addMicStatusListener(this)
    }

    private val mCommonPresenter = CommonPresenter()
    private var flowStep = FlowStep.IM_LOGIN
    private var joinClassRoomSuccess = false
    private val mProgressPresenter = KDKTAIRecordProgressPresenter()

    override fun handleTextMessage(fromUserId: String?, ext: String?, actionData: JSONObject?, dataString: String) {
        // Messages that arrive before the join succeeds, or after a failed join, are dropped.
        if (joinClassRoomSuccess) {

            liveActivity.handleTextMessage(fromUserId, ext, actionData, dataString)
        }
    }

    private fun executeStep() {
        // With no aiRecord nothing runs and flowStep stays as it is, so a later continueFlow can
        // try again.
        if (KDKTManager.getInstance().aiRecord == null) {
            return
        }
        val aiRecord = KDKTManager.getInstance().aiRecord
        val roomId = aiRecord?.roomId ?: 0
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTAIBoardClass", "flowStep  =$flowStep")
        when (flowStep) {
            FlowStep.IM_LOGIN -> KDKTTICManager.getInstance().checkNeedLogin(true)
            FlowStep.INIT_CACHE -> mCommonPresenter.getGLCacheInfo(roomId, this)
            // This step calls the class's own onJoinClassroomSuccess directly, with audio false.
            FlowStep.JOIN_CLASSROOM -> onJoinClassroomSuccess(roomId, false)
        }
    }

    fun startFlow() {
        executeStep()
    }

    // Neither startFlow nor continueFlow resets flowStep, so after an IM error continueFlow
    // repeats checkNeedLogin(true).
    fun continueFlow() {
        executeStep()
    }

    fun getCurrentFlowStep(): FlowStep {
        return flowStep
    }

    /**
     * The page is notified before the step advances and JOIN_CLASSROOM runs.
     */
    override fun onCacheFinish(isMute: Boolean) {
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTAIBoardClass", "onCacheFinish")
        // Cache callbacks arriving after the flow has moved on are ignored.
        if (flowStep == FlowStep.INIT_CACHE) {

            liveActivity.onCacheFinish(isMute)

            flowStep = FlowStep.JOIN_CLASSROOM
            executeStep()
        }
    }

    fun onDestroy() {
        KDKTTICManager.getInstance().removeMicStatusListener(this)
        KDKTTICManager.getInstance().checkNeedLogin(false)
    }

    /**
     * IM初始化失败
     */
    override fun onIMInitFail(errCode: Int, errMsg: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTAIBoardClass", "onIMInitFail")
        // IM failures are forwarded only during IM_LOGIN, and flowStep is left there for a retry.
        if (flowStep == FlowStep.IM_LOGIN) {
            liveActivity.onIMInitFail(errCode, errMsg)
        }
    }

    override fun onIMLoginError(module: String?, errCode: Int, errMsg: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTAIBoardClass", "onIMLoginError")
        if (flowStep == FlowStep.IM_LOGIN) {
            liveActivity.onIMLoginError(module, errCode, errMsg)
        }
    }

    override fun onIMLoginSuccess() {
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTAIBoardClass", "onIMLoginSuccess")
        if (flowStep == FlowStep.IM_LOGIN) {

            liveActivity.onIMLoginSuccess()

            flowStep = FlowStep.INIT_CACHE
            executeStep()
        }
    }

    override fun onJoinClassroomFail(roomId: Int, module: String?, errCode: Int, errMsg: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTAIBoardClass", "onJoinClassroomFail")
        //FlowStep.JOIN_CLASSROOM 的情况进教室失败
        if (flowStep == FlowStep.JOIN_CLASSROOM) {
            // flowStep stays at JOIN_CLASSROOM, so continueFlow would run the join step again.
            joinClassRoomSuccess = false

            liveActivity.onJoinClassroomFail(roomId, module, errCode, errMsg)
        }
    }

    override fun onJoinClassroomSuccess(roomId: Int, audio: Boolean) {
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTAIBoardClass", "onJoinClassroomSuccess")
        //FlowStep.JOIN_CLASSROOM 进教室的情况登录成功
        if (flowStep == FlowStep.JOIN_CLASSROOM) {

            // The page is notified before joinClassRoomSuccess is set, so text messages arriving
            // during this callback are still dropped.
            liveActivity.onJoinClassroomSuccess(roomId, false)

            joinClassRoomSuccess = true

            // 上报学习进度
            uploadLearningProcess()
        }
    }

    override fun onTICForceOffline() {
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTAIBoardClass", "onTICForceOffline")

        liveActivity.onTICForceOffline()
    }

    override fun onTICUserSigExpired() {
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTAIBoardClass", "onTICUserSigExpired")

        liveActivity.onTICUserSigExpired()
    }

    /**
     * 上报学习进度
     */
    fun uploadLearningProcess() {
        // Progress is uploaded only when the record has extendInfo, using type "guide" and the
        // manager's recordId.
        val extendInfo = KDKTManager.getInstance().aiRecord.extendInfo
        if (extendInfo != null) {
            mProgressPresenter.uploadLearningProcess("guide", KDKTManager.getInstance().recordId, null, null, null)
        }
    }

}
