/*
 * Drives entry into a fake-live room as a step machine that moves through INIT, DETAIL, IM_EVENT,
 * IM_LOGIN, JOIN_ROOM and COMPLETE. INIT fetches the room config and runs fake init in parallel
 * inside a coroutine. Each later step fires one request through executeStep, and the callback for
 * its result moves flowStep on and calls executeStep again. Every callback first checks that the
 * activity is still usable and that flowStep matches, so results that come late or twice are
 * dropped. Callers run startFlow once after construction and onDestroy when the activity goes
 * away.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.iflytek.elpmobile.pocketplayer.action.BaseAction
import com.iflytek.elpmobile.pocketplayer.action.HXPlaybackCameraVideo
import com.iflytek.elpmobile.pocketplayer.action.HXVideoAction
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXFakeLiveRoomActivity
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.model.UserAction
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter
import com.iflytek.elpmobile.pocketplayer.util.VideoRenderFixHelper
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils
import com.iflytek.elpmobile.pocketplayer.view.fakelive.HXFakeLivePresenter
import com.iflytek.elpmobile.pocketplayer.view.fakelive.model.BreakTimeInfo
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Implements both listener interfaces so the results of presenter requests and the IM and
 * classroom events from KDKTTICManager arrive at this one object, which then reports outcomes to
 * the activity.
 */
class HXFakeLiveRoomLoginHelper(private val liveActivity: KDKTHXFakeLiveRoomActivity) : KDKTTICManager.OnMicStatusListener, HXFakeLivePresenter.OnFakeInitListener {

    private val mPresenter = HXFakeLivePresenter(liveActivity)
    private val mCommonPresenter = CommonPresenter()
    /**
     * Callbacks compare against this before acting, so a late result from an earlier step cannot
     * push the flow forward. Failure callbacks leave it unchanged.
     */
    private var flowStep: FlowStep = FlowStep.INIT
    /**
     * Volatile so a write made in onDestroy is visible to isLiveActivityUsable on whichever thread
     * a callback runs.
     */
    @Volatile
    private var isReleased = false
    /**
     * Main dispatcher lets the init coroutine touch the activity directly. SupervisorJob keeps one
     * failed launch from cancelling the scope, so a later INIT run can still start.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, e ->
            KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "coroutine error: ${e.message}")
        }
    )
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Holds the running init coroutine so a new INIT run or onDestroy can cancel it.
     */
    private var initJob: Job? = null
    /**
     * Pending suspension of awaitFakeInit. It is resumed once by onFakeInitSuccess or
     * onFakeInitFail and then cleared, so a repeat callback finds null and does nothing.
     */
    private var initContinuation: CancellableContinuation<Unit>? = null

    /**
     * Set by onGetFakeDetailSuccess and null until then.
     */
    var mSubVideos: List<HXPlaybackCameraVideo>? = null

    /**
     * Set together with mSubVideos and later passed to the activity in onIMEventSuccess.
     */
    var mMainVideos: List<HXVideoAction>? = null

    //本次启动是否已成功加入教室，成功后才转发文本消息
    private var joinClassRoomSuccess = false

    /**
     * Turns the callback-based config request into a suspend call. The config is stored in the
     * activity's HXRoomViewModel and in VideoRenderFixHelper before resuming, so later steps can
     * read it. On failure the exception reaches executeParallelInit's catch, and its message
     * becomes the onEnterFail text.
     */
    private suspend fun awaitConfig() {
        suspendCancellableCoroutine<Unit> { cont ->
            mCommonPresenter.getHxLiveRoomConfig(
                { config ->
                    ViewModelUtils.getViewModelNonNull(liveActivity, HXRoomViewModel::class.java, HXRoomViewModel()).apply {
                        setHxRoomCloudConfig(config)
                    }
                    VideoRenderFixHelper.setConfig(config)
                    cont.resume(Unit)
                },
                {
                    cont.resumeWithException(RuntimeException("获取配置失败"))
                }
            )
        }
    }

    /**
     * The continuation is stored before getHXFakeInit is called, so even an immediate callback can
     * find it. The cancellation hook clears it, so a callback after cancellation is ignored.
     */
    private suspend fun awaitFakeInit() {
        suspendCancellableCoroutine<Unit> { cont ->
            initContinuation = cont
            cont.invokeOnCancellation { initContinuation = null }
            mPresenter.getHXFakeInit(this)
        }
    }

    /**
     * Cancels any earlier run, then starts both requests at once. Inside coroutineScope, one
     * failure cancels its sibling and is rethrown. For example, if the config fails while fake
     * init is still pending, initDeferred is cancelled, initContinuation is cleared, and
     * onEnterFail receives "获取配置失败". The flow moves to DETAIL only when both requests succeed.
     */
    private fun executeParallelInit() {
        initJob?.cancel()
        initJob = scope.launch {
            try {
                coroutineScope {
                    val configDeferred = async { awaitConfig() }
                    val initDeferred = async { awaitFakeInit() }
                    configDeferred.await()
                    initDeferred.await()
                }
                // The activity may have finished while the two requests were pending.
                if (!isLiveActivityUsable()) return@launch
                flowStep = FlowStep.DETAIL
                executeStep()
            } catch (e: Exception) {
                // Cancelling initJob in onDestroy or on a new INIT run also lands here, because
                // CancellationException is an Exception. The cancellation check then returns
                // before any failure is reported.
                if (e is CancellationException || !isLiveActivityUsable()) return@launch
                // Init failures carry no server code, so 0 is reported, with a default message
                // when the exception has none.
                liveActivity.onEnterFail(
                    0,
                    e.message ?: "初始化失败，请检查网络连接并重试"
                )
            }
        }
    }

    val presenter: HXFakeLivePresenter
        get() = mPresenter

    /**
     * Registers as soon as the helper is built; only onDestroy removes the registration.
     */
    init {
        KDKTTICManager.getInstance().addMicStatusListener(this)
    }

    /**
     * Values follow the order of the flow; nothing here relies on their ordinals.
     */
    enum class FlowStep {
        INIT,
        DETAIL,
        IM_EVENT,
        IM_LOGIN,
        JOIN_ROOM,
        COMPLETE
    }

    /**
     * Each branch only starts a request and returns. COMPLETE and any other value do nothing,
     * which is what stops the flow after onDestroy.
     */
    private fun executeStep() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "flowStep  =$flowStep")
        when (flowStep) {
            FlowStep.INIT -> executeParallelInit()
            FlowStep.DETAIL -> getEventDetail()
            FlowStep.IM_EVENT -> fetchIMEvents()
            FlowStep.IM_LOGIN -> imLogin()
            FlowStep.JOIN_ROOM -> joinRoom()
            else -> {}
        }
    }

    private fun fetchIMEvents() {
        mPresenter.getIMEventList(this)
    }

    private fun getEventDetail() {
        mPresenter.getHXFakeLiveDetail(this)
    }

    /**
     * Runs whatever step is current, which is INIT for a new helper.
     */
    fun startFlow() {
        executeStep()
    }

    /**
     * Returns false once onDestroy has run or the activity is finishing or destroyed, and
     * otherwise defers to ActivityUtils.
     */
    private fun isLiveActivityUsable(): Boolean {
        if (isReleased || liveActivity.isFinishing || liveActivity.isDestroyed) {
            return false
        }
        return ActivityUtils.isActivityAlive(liveActivity)
    }

    /**
     * Because failures leave flowStep where it was, this re-runs the failed step. For example,
     * after onJoinClassroomFail the step is still JOIN_ROOM, so joinRoom is called again.
     */
    fun continueFlow() {
        executeStep()
    }

    override fun handleTextMessage(
        fromUserId: String?,
        ext: String?,
        actionData: JSONObject?,
        dataString: String
    ) {
        if (!isLiveActivityUsable()) {
            return
        }
        if (joinClassRoomSuccess) {
            liveActivity.handleTextMessage(fromUserId, ext, actionData, dataString)
        }
    }

    /**
     * On ZHIXUE hosts login is forced; otherwise checkNeedLogin(true) is used. The result arrives
     * through onIMLoginSuccess, onIMLoginError or onIMInitFail. A thrown exception is only logged,
     * so the flow stays at IM_LOGIN with no callback.
     */
    fun imLogin() {
        try {
            if (HostManger.getInstance().isZHIXUE) {
                KDKTTICManager.getInstance().forceLogin()
            } else {
                KDKTTICManager.getInstance().checkNeedLogin(true)
            }
        } catch (e: Exception) {
            KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "imLogin: 异常 ${e.message}")
        }
    }

    /**
     * Publishes the room id from the view model's aiRecord to KDKTManager before joining. The
     * result arrives through onJoinClassroomSuccess or onJoinClassroomFail. Exceptions are only
     * logged.
     */
    fun joinRoom() {
        try {
            val mViewModel = ViewModelUtils.getViewModelNonNull(
                liveActivity,
                HXRoomViewModel::class.java,
                HXRoomViewModel()
            )
            KDKTManager.getInstance().roomId = mViewModel.aiRecord.roomId
            KDKTTICManager.getInstance().joinClassRoom(
                mViewModel.aiRecord.roomId, true, false,
                true
            )
        } catch (e: Exception) {
            KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "joinRoom: 异常 ${e.message}")
        }
    }

    /**
     * Forwarded to the UI only after the flow is COMPLETE.
     */
    override fun onConnectSuccess() {
        // IM重连成功回调，忽略旧activity的事件
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onConnectSuccess")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onConnectSuccess ignored: stale activity")
            return
        }
        when (flowStep) {
            FlowStep.COMPLETE -> {
                // 流程完成后，通知UI层IM连接成功
                liveActivity.onConnectSuccess()
            }
            else -> {
                // 其他流程中的onConnectSuccess，暂不处理
            }
        }
    }

    /**
     * Does nothing if no init is pending, for example after the init job was cancelled. Otherwise
     * the exception surfaces in executeParallelInit.
     */
    override fun onFakeInitFail(errorCode: Int, errorDescription: String?) {
        KdktSdkPluginManager.getInstance()
            .writeInfoLog(TAG, "onFakeInitFail errorCode = $errorCode" + "errorDescription=$errorDescription")
        initContinuation?.resumeWithException(
            RuntimeException(errorDescription ?: "伪直播初始化失败")
        )
        initContinuation = null
    }

    override fun onFakeInitSuccess() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onFakeInitSuccess")
        initContinuation?.resume(Unit)
        initContinuation = null
    }

    /**
     * Reported only while DETAIL is current. It also clears joinClassRoomSuccess, so text messages
     * stop being forwarded.
     */
    override fun onGetFakeDetailFail(errorCode: Int, errorDescription: String?) {
        KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onGetFakeDetailFail: $errorCode, $errorDescription")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onGetFakeDetailFail ignored: stale activity")
            return
        }
        if (flowStep == FlowStep.DETAIL) {
            joinClassRoomSuccess = false
            liveActivity.onEnterFail(errorCode, errorDescription)
        }
    }

    /**
     * The videos are stored whenever the activity is usable, but the flow advances only from
     * DETAIL.
     */
    override fun onGetFakeDetailSuccess(mainVideos: List<HXVideoAction>, subVideos: List<HXPlaybackCameraVideo>) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onGetFakeDetailSuccess")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onGetFakeDetailSuccess ignored: stale activity")
            return
        }
        mMainVideos = mainVideos
        mSubVideos = subVideos
        if (flowStep == FlowStep.DETAIL) {
            flowStep = FlowStep.IM_EVENT
            executeStep()
        }
    }

    override fun onIMEventFail(errorCode: Int, errorDescription: String?) {
        KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onIMEventFail: $errorCode, $errorDescription")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMEventFail ignored: stale activity")
            return
        }
        // A failure outside IM_EVENT is ignored.
        if (flowStep != FlowStep.IM_EVENT) return
        // IM 事件获取失败不阻断流程，继续发起 IM 登录
        flowStep = FlowStep.IM_LOGIN
        executeStep()
    }

    /**
     * Hands the main videos, events and break times to the activity before IM login starts. Only a
     * callback at IM_EVENT advances the flow.
     */
    override fun onIMEventSuccess(events: List<BaseAction>, breakTimeList: List<BreakTimeInfo>) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMEventSuccess: ${events.size} events")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMEventSuccess ignored: stale activity")
            return
        }
        if (flowStep != FlowStep.IM_EVENT) return
        if (!events.isEmpty()) {
            val imessage = "获取到 IM 事件数量：${events.size}"
        }
        liveActivity.onFakeLiveEventsReady(mMainVideos, events, breakTimeList)
        flowStep = FlowStep.IM_LOGIN
        executeStep()
    }

    /**
     * Only during IM_LOGIN, and routed to the activity's onIMInitFail instead of onEnterFail.
     */
    override fun onIMInitFail(errCode: Int, errMsg: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMInitFail")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMInitFail ignored: stale activity")
            return
        }
        if (flowStep == FlowStep.IM_LOGIN) {
            liveActivity.onIMInitFail(errCode, errMsg)
        }
    }

    /**
     * A login error during IM_LOGIN counts as a failed entry; at other steps it is only logged.
     */
    override fun onIMLoginError(module: String?, errCode: Int, errMsg: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMLoginError")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMLoginError ignored: stale activity")
            return
        }
        if (flowStep == FlowStep.IM_LOGIN) {
            liveActivity.onEnterFail(errCode, errMsg)
        }
    }

    /**
     * At IM_LOGIN this moves the flow to JOIN_ROOM. At COMPLETE it triggers a rejoin; any other
     * step is ignored.
     */
    override fun onIMLoginSuccess() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMLoginSuccess")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onIMLoginSuccess ignored: stale activity")
            return
        }
        when (flowStep) {
            FlowStep.IM_LOGIN -> {
                liveActivity.onIMLoginSuccess()
                flowStep = FlowStep.JOIN_ROOM
                executeStep()
            }
            FlowStep.COMPLETE -> {
                // 流程完成后IM再次登录成功，非智学环境重新加入教室
                if (!HostManger.getInstance().isZHIXUE) {
                    joinRoom()
                }
            }
            else -> {}
        }
    }

    /**
     * Only a failure at JOIN_ROOM is reported; it leaves the step there so continueFlow can retry.
     */
    override fun onJoinClassroomFail(roomId: Int, module: String?, errCode: Int, errMsg: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onJoinClassroomFail")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onJoinClassroomFail ignored: stale activity")
            return
        }
        if (flowStep == FlowStep.JOIN_ROOM) {
            joinClassRoomSuccess = false
            liveActivity.onEnterFail(errCode, errMsg)
        }
    }

    /**
     * Text forwarding is enabled before onEnterSuccess is called. A repeat success at COMPLETE
     * only logs, so ENTER_ROOM is recorded once per flow.
     */
    override fun onJoinClassroomSuccess(roomId: Int, audio: Boolean) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onJoinClassroomSuccess")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onJoinClassroomSuccess ignored: stale activity, flowStep=$flowStep roomId=$roomId")
            // 即使activity已销毁，也要更新flowStep状态
            flowStep = FlowStep.COMPLETE
            return
        }
        if (flowStep == FlowStep.JOIN_ROOM) {
            joinClassRoomSuccess = true
            flowStep = FlowStep.COMPLETE
            liveActivity.onEnterSuccess()

            val action = UserAction.ENTER_ROOM.action
            saveUserAction(action)
        } else {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onJoinClassroomSuccess ignored: flowStep=$flowStep (already completed)")
        }
    }

    /**
     * Forwarded at any step, as long as the activity is usable.
     */
    override fun onTICForceOffline() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onTICForceOffline")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onTICForceOffline ignored: stale activity")
            return
        }
        liveActivity.onTICForceOffline()
    }

    /**
     * Like onTICForceOffline, this is forwarded regardless of flowStep.
     */
    override fun onTICUserSigExpired() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onTICUserSigExpired")
        if (!isLiveActivityUsable()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onTICUserSigExpired ignored: stale activity")
            return
        }
        liveActivity.onTICUserSigExpired()
    }

    /**
     * Any exception from the presenter is logged and swallowed, so recording an action never
     * breaks entry.
     */
    fun saveUserAction(action:String){
        try {
            mPresenter.saveUserAction(action)
        } catch (e: Exception) {
            KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "saveUserAction: 异常 ${e.message}")
        }
    }

    /**
     * isReleased is set first so callbacks arriving during teardown are ignored. COMPLETE then
     * makes executeStep a no-op. Cancelling initJob runs the cancellation hook, and the listener
     * is removed so this helper stops receiving TIC events.
     */
    fun onDestroy() {
        isReleased = true
        flowStep = FlowStep.COMPLETE
        initJob?.cancel()
        initContinuation = null
        KDKTTICManager.getInstance().removeMicStatusListener(this)
        KDKTTICManager.getInstance().checkNeedLogin(false)
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val TAG = "HXLiveRoomLoginHelper"
    }

    /**
     * Declares the two entry outcomes; this helper reports them by calling onEnterSuccess and
     * onEnterFail on the activity.
     */
    interface IEnterHXLiveRoomListener {
        fun onEnterSuccess()
        fun onEnterFail(errorCode: Int, errorDescription: String?)
    }
}
