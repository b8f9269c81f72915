/*
 * Runs two periodic jobs for a joined classroom: a heartbeat call and a study-time report. Each
 * job writes its request outcome back into its own task's taskExecuteStatus. start works only
 * after joinClassroomSuccess is set and while the helper is not already running. setRunning then
 * turns on the heartbeat and, unless notReportStudyTime is true, the time counter. stop turns both
 * off, and liveLogout releases both tasks before sending the logout call.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.iflytek.elpmobile.network.http.RequestParams
import com.iflytek.elpmobile.network.http.ResponseHandler
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants
import com.iflytek.elpmobile.pocketplayer.entity.LogModule
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.task.ScheduledTask

/**
 * 云教室心跳助手
 * 负责定时心跳和学习时长上报
 */
class HeartbeatHelper(heartBeatItv: Int, liveUpTimeItv: Int) {

    /**
     * 心跳间隔：毫秒
     */
    private val heartBeatInterval = if (heartBeatItv <= 0) 30 * 1000 else heartBeatItv

    /**
     * 学习时长上报间隔：毫秒
     */
    private val liveUpTimeInterval = if (liveUpTimeItv <= 0) 30 * 1000 else liveUpTimeItv

    /**
     * 心跳定时任务
     */
    private val heartScheduledTask = ScheduledTask(heartBeatInterval.toLong()) {
        dTLiveHeartbeat()
    }

    /**
     * 直播时长统计助手
     */
    private val timeCountHelper = TimeCountHelper(liveUpTimeInterval.toLong()) {
        reportStudyTime()
    }

    /**
     * 未上报时长标识
     */
    var notReportStudyTime = true
        set(value) {
            timeCountHelper.isRunning = !value && isRunning
            field = value
        }

    /**
     * 加入教室是否成功
     */
    var joinClassroomSuccess = false

    /**
     * 心跳助手是否运行中
     */
    private var isRunning = false

    /**
     * 双师云教室心跳
     */
    private fun dTLiveHeartbeat() {
        // Success or failure is recorded on heartScheduledTask, and a failure is also written to
        // the error log with the room and user ids.
        KDKTTICManager.getInstance().loginIMPresenter.liveHeartbeat(
            KDKTManager.getInstance().roomId,
            object :
                ResponseHandler.CommonHandler {
                override fun onFailed(errorCode: Int, errorDescription: String) {
                    heartScheduledTask.taskExecuteStatus = false
                    KdktSdkPluginManager.getInstance()
                        .writeErrorLog(
                            LogModule.DEFAULT.type,
                            "双师直播间心跳接口失败",
                            NetworkConstants.getRepositoryHostUrl() + "/live/reportTime",
                            errorCode,
                            errorDescription,
                            KDKTManager.getInstance().roomId,
                            KDKTManager.getInstance().userId
                        )
                }

                override fun onSuccess(json: String) {
                    heartScheduledTask.taskExecuteStatus = true
                }
            })
    }

    /**
     * 上报学习时长
     */
    private fun reportStudyTime() {
        // No report is sent without dtLiveParams.
        val dtLiveParams = KDKTManager.getInstance().dtLiveParams ?: return
        val time = timeCountHelper.countTotalTime()
        // A zero or negative duration sends nothing. If counting is still on, the counter is
        // started again with false instead.
        if (time <= 0) {
            if (timeCountHelper.isRunning) {
                timeCountHelper.start(false)
            }
            return
        }
        val params = RequestParams()
        params.put("roomId", KDKTManager.getInstance().roomId)
        params.put("roleType", "student")
        params.put("userId", KDKTManager.getInstance().userId)
        params.put("specificId", dtLiveParams.specificId)
        params.put("chapterId", dtLiveParams.chapterId)
        params.put("lessonId", dtLiveParams.lessonId)
        params.put("duration", time)
        // The params go out as a JSON body.
        params.setUseJsonStreamer(true)
        val url = String.format("%s%s", NetworkConstants.getRepositoryHostUrl(), "/live/reportTime")
        // The outcome goes into timeCountHelper.taskExecuteStatus, and failures are also logged.
        KdktSdkPluginManager.getInstance().networkManager.post(url, params, object : ResponseHandler.CommonHandler {
            override fun onFailed(errorCode: Int, errorDescription: String) {
                timeCountHelper.taskExecuteStatus = false
                KdktSdkPluginManager.getInstance()
                    .writeErrorLog(
                        LogModule.DEFAULT.type,
                        "学习时间上报失败",
                        NetworkConstants.getRepositoryHostUrl() + "/live/reportTime",
                        errorCode,
                        errorDescription,
                        KDKTManager.getInstance().roomId,
                        KDKTManager.getInstance().userId
                    )
            }

            override fun onSuccess(json: String) {
                timeCountHelper.taskExecuteStatus = true
            }
        })
    }

    /**
     * 设置运行标识
     */
    private fun setRunning(value: Boolean) {
        isRunning = value
        // The counter needs both the running state and a cleared notReportStudyTime, while the
        // heartbeat follows isRunning alone.
        timeCountHelper.isRunning = value && !notReportStudyTime
        heartScheduledTask.isRunning = isRunning
    }

    /**
     * 退出教室
     */
    fun liveLogout(roomId: Int) {
        // Both tasks are released before the logout call, and isRunning is not reset here.
        heartScheduledTask.release()
        timeCountHelper.release()
        KDKTTICManager.getInstance().loginIMPresenter.liveLogout(roomId, 0)
    }

    /**
     * 开始
     */
    fun start() {
        // Repeated calls do nothing. Only the heartbeat task gets an explicit start(true); the
        // counter only gets its running flag through setRunning.
        if (!joinClassroomSuccess || isRunning) return
        setRunning(true)
        heartScheduledTask.start(true)
    }

    /**
     * 终止
     */
    fun stop() {
        // Calling stop while not running does nothing.
        if (isRunning) {
            setRunning(false)
            heartScheduledTask.stop()
            timeCountHelper.stop()
        }
    }

    companion object {
        const val TAG = "HeartbeatHelper"
    }
}
