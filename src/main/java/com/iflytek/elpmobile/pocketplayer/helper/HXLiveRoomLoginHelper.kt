/*
 * Drives entry into a live classroom as a one-way sequence of steps. executeStep sends the request
 * for the current FlowStep, and the matching SDK or presenter callback advances flowStep and calls
 * executeStep again. The order is IM login, a group PK initialisation that may pause so the
 * activity can show a team PK screen, room initialisation, and finally leaving any previous
 * classroom before joining the room from the view model's record. Each callback ignores results
 * that arrive outside its own step, so late or repeated callbacks do not move the flow.
 * Separately, it saves a blackboard image to app storage, uploads it to OSS, records the resulting
 * URL through the presenter, and reports each failure or the final save result back to the
 * activity.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.iflytek.elpmobile.aliyun.OSSUtil
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXLiveRoomActivity
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.model.AIRecord
import com.iflytek.elpmobile.pocketplayer.model.UserAction
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast
import com.iflytek.elpmobile.pocketplayer.util.PreferencesUtil
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamPKInitInfo
import com.tencent.teduboard.TEduBoardController
import com.tencent.ticsdk.core.TICManager
import java.io.File
import org.json.JSONObject

/**
 * Registers itself as a mic status listener on construction. onDestroy must be called to
 * unregister it and to cancel any pending delayed join.
 */
class HXLiveRoomLoginHelper(private val liveActivity: KDKTHXLiveRoomActivity) :
    KDKTTICManager.OnMicStatusListener,
    CommonPresenter.OnHxLiveRoomInitListener, SdkAutoLoginHelper.AutoLoginHelperListener<AIRecord> {

    /**
     * Only the callbacks below assign it. Both PK_INIT and PK_COMPLETE lead to INIT, and COMPLETE
     * is never left.
     */
    private var flowStep: FlowStep

    private val mCommonPresenter: CommonPresenter

    init {
        KDKTTICManager.getInstance().addMicStatusListener(this)
        mCommonPresenter = CommonPresenter()
        flowStep = FlowStep.IM_LOGIN
    }

    val currentFlowStep: FlowStep
        get() = flowStep

    /**
     * Constants are declared in flow order. PK_COMPLETE means the activity was handed a team PK
     * screen; when continueFlow runs in that step, the PK request is sent again. COMPLETE has no
     * request.
     */
    enum class FlowStep {
        IM_LOGIN,
        PK_INIT,
        PK_COMPLETE,

        INIT,
        JOIN_CLASSROOM,
        COMPLETE
    }

    /**
     * Only starts the request for the current step; advancing flowStep is left to the callbacks.
     * Calling it twice in the same step therefore repeats the same request.
     */
    private fun executeStep() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "flowStep  =$flowStep")
        when (flowStep) {
            FlowStep.IM_LOGIN -> {
                KDKTTICManager.getInstance().checkNeedLogin(true)
            }

            FlowStep.PK_INIT -> {
                mCommonPresenter.hxLiveRoomGroupPKInit(liveActivity, this)
            }

            FlowStep.PK_COMPLETE -> {
                mCommonPresenter.hxLiveRoomGroupPKInit(liveActivity, this)
            }

            FlowStep.INIT -> {
                mCommonPresenter.hxLiveRoomInit(liveActivity, this)
            }

            FlowStep.JOIN_CLASSROOM -> {
                firstJoinRoom()
            }

            else -> {
                // COMPLETE: nothing left to run
            }
        }
    }

    /**
     * Resumes a paused flow, for example after onPKInitComplete set INIT without executing it, or
     * while waiting in PK_COMPLETE.
     */
    fun continueFlow() {
        executeStep()
    }

    /**
     * Uses the main looper so the forced join runs on the UI thread. The quitClassroom callbacks
     * or onDestroy can cancel it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val forceJoinRoomRunnable = Runnable {
        joinRoom()
    }

    /**
     * Leaves any classroom still joined before joining the new one. The delayed runnable
     * guarantees a join after JOIN_ROOM_DELAY even if neither quitClassroom callback arrives;
     * whichever callback comes first cancels it.
     */
    fun firstJoinRoom() {
        // join anyway if quitClassroom does not answer in time
        handler.postDelayed(forceJoinRoomRunnable, JOIN_ROOM_DELAY)
        KDKTTICManager.getInstance()
            .quitClassroom(true, object : TICManager.TICCallback<Any> {
                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    handler.removeCallbacks(forceJoinRoomRunnable)
                    joinRoom()
                }

                override fun onSuccess(data: Any?) {
                    handler.removeCallbacks(forceJoinRoomRunnable)
                    joinRoom()
                }
            })
    }

    /**
     * Set only by onJoinClassroomSuccess and cleared on join failure. Until it is set, incoming
     * text messages are dropped instead of forwarded to the activity.
     */
    private var joinClassRoomSuccess = false
    override fun handleTextMessage(
        fromUserId: String?,
        ext: String?,
        actionData: JSONObject?,
        dataString: String
    ) {
        if (joinClassRoomSuccess) {
            liveActivity.handleTextMessage(fromUserId, ext, actionData, dataString)
        }
    }

    /**
     * Reads the room id from the activity's HXRoomViewModel, creating the model if absent, and
     * publishes it to KDKTManager before joining. This keeps the manager's roomId equal to the
     * room requested.
     */
    fun joinRoom() {
        val roomViewModel = ViewModelUtils.getViewModelNonNull(liveActivity, HXRoomViewModel::class.java, HXRoomViewModel())
        KDKTManager.getInstance().roomId = roomViewModel.aiRecord.roomId
        KDKTTICManager.getInstance()
            .joinClassRoom(roomViewModel.aiRecord.roomId, false, true)
    }

    //region socket
    override fun onConnectSuccess() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onConnectSuccess")
        // After a reconnect, rejoins the room only once initial entry has finished. In earlier
        // steps, the flow itself performs the join.
        if ((ActivityUtils.isActivityAlive(liveActivity)) && (flowStep == FlowStep.COMPLETE)) {
            joinRoom()
            liveActivity.onConnectSuccess()
        }
    }
    //endregion

    //region tencent cloud
    fun onDestroy() {
        KDKTTICManager.getInstance().removeMicStatusListener(this)
        // Turns off the login check started by the IM_LOGIN step. Removing all handler messages
        // also cancels a forced join that is still pending.
        KDKTTICManager.getInstance().checkNeedLogin(false)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onJoinClassroomSuccess(roomId: Int, audio: Boolean) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onJoinClassroomSuccess")
        // Ignores join results outside JOIN_CLASSROOM, including those from the reconnect join in
        // onConnectSuccess once the step is COMPLETE.
        if (flowStep != FlowStep.JOIN_CLASSROOM) {
            return
        }
        liveActivity.onJoinClassroomSuccess(roomId, false)
        // Opens the text-message gate. Setting COMPLETE right after makes any later join callback
        // return early.
        joinClassRoomSuccess = true
        flowStep = FlowStep.COMPLETE
        liveActivity.onEnterSuccess()

        //用户行为 进入直播间
        saveUserAction(UserAction.ENTER_ROOM.action)
    }

    /**
     * 用户行为分析
     */
    fun saveUserAction(action: String) {
        // Exceptions from the presenter are caught and printed, so a failed analytics call cannot
        // interrupt room entry.
        try {
            mCommonPresenter.saveUserAction(action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onJoinClassroomFail(roomId: Int, module: String?, errCode: Int, errMsg: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onJoinClassroomFail")
        if (flowStep != FlowStep.JOIN_CLASSROOM) {
            return
        }
        // The step stays JOIN_CLASSROOM, so a later continueFlow runs firstJoinRoom again.
        joinClassRoomSuccess = false
        liveActivity.onEnterFail(errCode, errMsg)
    }

    override fun onIMLoginSuccess() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMLoginSuccess")
        if (flowStep != FlowStep.IM_LOGIN) {
            return
        }
        liveActivity.onIMLoginSuccess()
        flowStep = FlowStep.PK_INIT
        executeStep()
    }

    override fun onIMLoginError(module: String?, errCode: Int, errMsg: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMLoginError")
        if (flowStep != FlowStep.IM_LOGIN) {
            return
        }
        // The step stays IM_LOGIN, so continueFlow reruns the login check.
        liveActivity.onEnterFail(errCode, errMsg)
    }

    override fun onTICForceOffline() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onTICForceOffline")
        liveActivity.onTICForceOffline()
    }

    override fun onTICUserSigExpired() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onTICUserSigExpired")
        liveActivity.onTICUserSigExpired()
    }
    //endregion

    //region http
    override fun onAutoLoginFailed(errorCode: Int, errorMsg: String?) {
        // Routed through onIMInitFail, so an auto-login failure is reported only while the step is
        // still IM_LOGIN.
        this@HXLiveRoomLoginHelper.onIMInitFail(errorCode, errorMsg)
    }

    fun startFlow(sdkAutoLoginHelper: SdkAutoLoginHelper<AIRecord>) {
        // Without auto-login, the current step (IM_LOGIN after construction) runs at once. With
        // auto-login, onAutoLoginSuccess runs it after the record is stored.
        if (sdkAutoLoginHelper.canAutoLogin()) {
            sdkAutoLoginHelper.autoLogin(this)
        } else {
            executeStep()
        }
    }

    /**
     * Stores the record in the manager and the view model, then runs the current step. flowStep is
     * not changed here.
     */
    override fun onAutoLoginSuccess(data: AIRecord) {
        KDKTManager.getInstance().aiRecord=data
        liveActivity.liveViewModel.aiRecord = KDKTManager.getInstance().aiRecord
        executeStep()
    }

    override fun onIMInitFail(errCode: Int, errMsg: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMInitFail")
        if (flowStep != FlowStep.IM_LOGIN) {
            return
        }
        liveActivity.onIMInitFail(errCode, errMsg)
    }

    override fun onInitSuccess() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onInitSuccess")
        // Stops silently if the activity has finished, leaving the step at INIT.
        if (!ActivityUtils.isActivityAlive(liveActivity)) {
            return
        }
        if (flowStep != FlowStep.INIT) {
            return
        }
        flowStep = FlowStep.JOIN_CLASSROOM
        executeStep()
    }

    /**
     * Unlike the other step callbacks, this does not check flowStep, and the step stays INIT.
     */
    override fun onInitFila(errorCode: Int, errorDescription: String?) {
        KdktSdkPluginManager.getInstance()
            .writeInfoLog(TAG, "onInitFila errorCode = $errorCode" + "errorDescription=$errorDescription")
        if (!ActivityUtils.isActivityAlive(liveActivity)) {
            return
        }
        liveActivity.onEnterFail(errorCode, errorDescription)
    }

    /**
     * A second success while in PK_COMPLETE comes from the repeated request sent by continueFlow,
     * so the flow moves on to room initialisation.
     */
    override fun onGroupPKInitSuccess(teamPKInitInfo: TeamPKInitInfo?) {
        if (flowStep == FlowStep.PK_COMPLETE) {
            flowStep = FlowStep.INIT
            executeStep()
            return
        }
        var isTeamPK = false
        if (teamPKInitInfo != null) {
            var data: TeamPKInitInfo? = null
            if (teamPKInitInfo.isEnableTeamPK) {
                // The info qualifies only when team PK is enabled and the user has no team:
                // teamInfo is null, or its teamId is null or empty. For example, isEnableTeamPK
                // true with teamId "" goes to onTeamPkInitSuccess, while teamId "7" falls through
                // to onPKInitComplete.
                if (teamPKInitInfo.teamInfo == null || teamPKInitInfo.teamInfo != null && teamPKInitInfo.teamInfo.teamId.isNullOrEmpty()) {
                    data = teamPKInitInfo
                }
            }
            if (data != null) {
                // The flow then waits in PK_COMPLETE without calling executeStep; the activity
                // resumes it through continueFlow.
                if (flowStep == FlowStep.PK_INIT) {
                    flowStep = FlowStep.PK_COMPLETE
                }
                liveActivity.onTeamPkInitSuccess(data)
                isTeamPK = true
            }
        }
        if (!isTeamPK) {
            onPKInitComplete(teamPKInitInfo)
        }
    }

    /**
     * A failed PK request skips PK and goes on to room initialisation.
     */
    override fun onGroupPKInitFail(errorCode: Int, errorDescription: String?) {
        if (flowStep == FlowStep.PK_INIT || flowStep == FlowStep.PK_COMPLETE) {
            flowStep = FlowStep.INIT
            executeStep()
        }
    }

    fun onPKInitComplete(pkInitInfo: TeamPKInitInfo?) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onPKInitComplete")
        if (flowStep == FlowStep.PK_INIT) {
            val roomViewModel = ViewModelUtils.getViewModelNonNull(liveActivity, HXRoomViewModel::class.java, HXRoomViewModel())
            val roomId = roomViewModel.aiRecord.roomId
            //是否显示开启组队PK
            val isStartPKPage = roomId != 0 && PreferencesUtil.getBoolean(
                String.format(
                    "key_is_show_team_start_pk_%d_%s",
                    roomId, roomViewModel.aiRecord.userId
                ), false
            )

            // When team PK is on, the start-PK flag is not stored, and opponent teams exist, the
            // step is set to INIT but not executed. An event is posted instead, and the flow
            // continues only when continueFlow is called.
            if (pkInitInfo != null && pkInitInfo.isEnableTeamPK && !isStartPKPage &&
                !pkInitInfo.teamInfo.opponentTeamIds.isNullOrEmpty()
            ) {
                flowStep = FlowStep.INIT
                //显示可以开启组队PK
                KDKTIMManager.getInstance()
                    .postEvent("HX_LIVE_SHOW_PK_START", true)
            } else {
                flowStep = FlowStep.INIT
                executeStep()
            }
        } else if (flowStep == FlowStep.PK_COMPLETE) {
            // From PK_COMPLETE, the flow goes straight to room initialisation without checking the
            // prompt flag.
            flowStep = FlowStep.INIT
            //流程向下进行
            executeStep()
        }
    }

    //region 主要服务于手绘板提交过程有关
    interface IEnterHXLiveRoomListener {


        /**
         * 组队PK初始化成功
         */
        fun onTeamPkInitSuccess(teamPKInitInfo: TeamPKInitInfo)
        fun onEnterFail(errorCode: Int, errorDescription: String?)
        fun onEnterSuccess()
        fun onSubmitBlackBoardComplete()
    }

    /**
     * An empty path only ends the submission. Otherwise the file is uploaded; on success its
     * absolute URL is saved through the presenter, whose result returns through
     * onSaveBlackBoardSuccess or onSaveBlackBoardFail.
     */
    fun uploadBlackBoard(path: String) {
        if (!TextUtils.isEmpty(path)) {
            val fileHelper = UploadFileHelper()
            fileHelper.asyncUploadFileToOSS(path, OSSUtil.OSSHandler { ossResult ->
                if (ossResult == null || !ossResult.isSuccess) {
                    if (ActivityUtils.isActivityAlive(liveActivity)) {
                        liveActivity.onSubmitBlackBoardComplete()
                        // When a result exists, its error code is wrapped in brackets for the
                        // toast; for example, errorCode 5 gives "[5]". A null result adds nothing.
                        val errorcode =
                            if (ossResult == null) "" else "[" + ossResult.errorCode + "]"
                        KDKTCommonToast.showShort("提交失败" + errorcode + ",请重试")
                    }
                } else {
                    mCommonPresenter.saveBlackboard(ossResult.absoluteUrl, this)
                }
            })
        } else if (ActivityUtils.isActivityAlive(liveActivity)) {
            liveActivity.onSubmitBlackBoardComplete()
        }
    }

    /**
     * 获取搜题截图目录
     */
    val searchTopicDir: File?
        get() {
            // getExternalFilesDir returns null when external storage is unavailable, so the app's
            // internal files directory is used instead.
            var searchTopicDir = Utils.getApp().getExternalFilesDir("blackBoard")
            if (searchTopicDir == null) {
                searchTopicDir = Utils.getApp().filesDir
            }
            return searchTopicDir
        }

    /**
     * 提交白板 自己处理截图
     */
    fun submitBlackboard(bitmap: Bitmap?) {
        // A recycled bitmap cannot be compressed, so it is handled the same as a failed capture.
        if (bitmap == null || bitmap.isRecycled) { //截图失败
            if (ActivityUtils.isActivityAlive(liveActivity)) {
                liveActivity.onSubmitBlackBoardComplete()
            }
            KDKTCommonToast.showShort("提交失败，请重试")
            return
        }
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<String?>() {
            override fun doInBackground(): String? {
                var path: String? = null
                try {
                    // The file is named "blackBoard_" plus the current time in milliseconds, so
                    // successive submissions get distinct files.
                    val imgFile = File(
                        searchTopicDir, String.format(
                            "%s_%d.jpg",
                            "blackBoard", System.currentTimeMillis()
                        )
                    )
                    val success =
                        ImageUtils.save(bitmap, imgFile, Bitmap.CompressFormat.JPEG)
                    // path stays null when saving returns false or throws, which onSuccess treats
                    // as failure.
                    if (success) {
                        path = imgFile.absolutePath
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return path
            }

            // Receives the path returned by doInBackground. The upload is started from here.
            override fun onSuccess(filePath: String?) {
                if (filePath != null) {
                    uploadBlackBoard(filePath)
                } else {
                    if (ActivityUtils.isActivityAlive(liveActivity)) {
                        liveActivity.onSubmitBlackBoardComplete()
                    }
                    KDKTCommonToast.showShort("提交失败，请重试")
                }
            }
        })
    }


    fun submitBlackboard() {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<String?>() {
            override fun doInBackground(): String? {
                var path: String? = null
                try {
                    val imgFile = File(
                        searchTopicDir, String.format( "%s_%d.jpg", "blackBoard", System.currentTimeMillis())
                    )
                    // snapshot asks the board to write an image to info.path, with full set to
                    // true for the whole board.
                    val boardController = TICManager.getInstance().boardController
                    if (boardController != null) {
                        val info = TEduBoardController.TEduBoardSnapshotInfo()
                        info.path = imgFile.absolutePath
                        info.full = true
                        boardController.snapshot(info)
                    }
                    // The path is returned even when no board controller exists, so only an
                    // exception leaves it null.
                    path = imgFile.absolutePath
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return path
            }

            override fun onSuccess(filePath: String?) {
                // Only a missing path is reported. With a non-empty path, this task does nothing
                // further.
                if (TextUtils.isEmpty(filePath) && (ActivityUtils.isActivityAlive(liveActivity))) {
                    liveActivity.onSubmitBlackBoardComplete()
                    KDKTCommonToast.showShort("提交失败，请重试")
                }
            }
        })
    }

    //endregion

    //region 主要服务于手绘板提交 有关
    override fun onSaveBlackBoardFail(errorCode: Int, errorDescription: String?) {
        if (ActivityUtils.isActivityAlive(liveActivity)) {
            liveActivity.onSubmitBlackBoardComplete()
        }
        // The presenter's error description is shown as the toast text unchanged.
        KDKTCommonToast.showShort(errorDescription)
    }

    // 提交成功
    override fun onSaveBlackBoardSuccess() {
        if (ActivityUtils.isActivityAlive(liveActivity)) {
            liveActivity.onSubmitBlackBoardComplete()
        }
        KDKTCommonToast.showShort("提交成功")
    }
    //endregion

    companion object {
        private const val TAG = "HXLiveRoomLoginHelper"
        /**
         * Milliseconds firstJoinRoom waits for quitClassroom to answer before joining anyway.
         */
        private const val JOIN_ROOM_DELAY = 3000L
    }
}
