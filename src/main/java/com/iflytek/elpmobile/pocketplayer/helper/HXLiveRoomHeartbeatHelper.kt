/*
 * Keeps a live room session going by posting a heartbeat on a fixed schedule. Through a separate
 * time counter, it also periodically reports the student's online duration. start takes effect
 * only after joinClassroomSuccess is set and only while stopped; it pushes the running flag into
 * both tasks and starts the heartbeat task. Each request's result is written back as that task's
 * taskExecuteStatus, and failures are logged with the endpoint, error, room and user. liveLogout
 * releases both tasks and sends the logout request.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.iflytek.elpmobile.network.http.RequestParams
import com.iflytek.elpmobile.network.http.ResponseHandler
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants
import com.iflytek.elpmobile.pocketplayer.entity.LogModule
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.task.ScheduledTask

class HXLiveRoomHeartbeatHelper(heartBeatItv: Int, liveUpTimeItv: Int, roomId: Int) {
    companion object {
        const val TAG = "HXLiveHeartbeatHelper"
    }

    private var isRunning = false
    /**
     * Non-positive intervals fall back to 30 * 1000. For example, heartBeatItv 0 gives 30000,
     * while 15000 is kept.
     */
    private val heartBeatInterval: Int = if (heartBeatItv <= 0) 30 * 1000 else heartBeatItv
    private val liveUpTimeInterval: Int = if (liveUpTimeItv <= 0) 30 * 1000 else liveUpTimeItv
    private val mRoomId = roomId

    private val heartScheduledTask = ScheduledTask(heartBeatInterval.toLong()) {
        hXLiveHeartbeat()
    }

    private val timeCountHelper = HXLiveRoomTimeCountHelper(liveUpTimeInterval.toLong()) {
        reportLiveStudyTime()
    }

    /**
     * Defaults to true. The setter lets the time counter run only when reporting is allowed and
     * the helper itself is running. With isRunning true, setting false turns the counter on; with
     * isRunning false, the counter stays off.
     */
    var notReportStudyTime = true
        set(value) {
            timeCountHelper.isRunning = !value && isRunning
            field = value
        }

    /**
     * Returns "Android_Tablet" only when an aiRecord exists and is on the HX channel. Otherwise,
     * including when aiRecord is null, it returns "Android".
     */
    private fun getPlat(): String {
        val aiRecord = KDKTManager.getInstance().aiRecord
        return if (aiRecord != null && aiRecord.isHXChannel) "Android_Tablet" else "Android"
    }

    /**
     * Each heartbeat's success or failure is recorded on heartScheduledTask through
     * taskExecuteStatus.
     */
    private fun hXLiveHeartbeat() {
        hXLiveLiveHeartbeat(object : ResponseHandler.CommonHandler {
            override fun onFailed(errorCode: Int, errorDescription: String) {
                heartScheduledTask.taskExecuteStatus = false
                KdktSdkPluginManager.getInstance().writeErrorLog(
                    LogModule.DEFAULT.type,
                    "慧学大班课直播间心跳接口失败",
                    "${NetworkConstants.getHxLiveWisdomUrl()}/live/common/livingHeartbeat",
                    errorCode,
                    errorDescription,
                    mRoomId, KDKTManager.getInstance().userId
                )
            }

            override fun onSuccess(json: String) {
                heartScheduledTask.taskExecuteStatus = true
                KdktSdkPluginManager.getInstance().writeLog("慧学大班课直播间心跳接口成功 hXLiveHeartbeat success")
            }
        })
    }

    /**
     * Must be set to true before start does anything. Setting it does not start the tasks by
     * itself.
     */
    var joinClassroomSuccess = false

    private fun hXLiveLiveHeartbeat(commonHandler: ResponseHandler.CommonHandler) {
        // With no valid room, the request is skipped and the handler is never called, so
        // taskExecuteStatus keeps its previous value.
        if (mRoomId <= 0) {
            return
        }

        val params = RequestParams()
        params.put("roomId", mRoomId)
        params.put("role", "student")
        val aiRecord = KDKTManager.getInstance().aiRecord
        // Missing record fields are sent as empty strings rather than left out.
        params.put("userName", aiRecord?.userName ?: "")
        params.put("lessonId", KDKTManager.getInstance().aiRecord?.lessonId ?: "")
        params.put("plat", getPlat())
        params.setUseJsonStreamer(true)
        val url = String.format(
            "%s%s",
            NetworkConstants.getHxLiveWisdomUrl(),
            "/live/common/livingHeartbeat"
        )
        KdktSdkPluginManager.getInstance().networkManager.post(
            url,
            params,
            commonHandler
        )
    }

    private fun reportLiveStudyTime() {
        // The count is read once and captured, so the success log shows the same value that was
        // sent.
        val time = timeCountHelper.countTotalTime()
        // With nothing to report, the counter is started again if it is still running and no
        // request is made, so a zero or negative duration is never posted.
        if (time <= 0) {
            if (timeCountHelper.isRunning) {
                timeCountHelper.start(false)
            }
            return
        }
        // This check comes after the time check, so with an invalid room a positive count is read
        // but not sent, and the counter is not started again here.
        if (mRoomId <= 0) {
            return
        }
        val params = RequestParams()
        params.put("roomId", mRoomId)
        params.put("type", "student")
        params.put("duration", time)
        params.put(
            "courseId",
            KDKTManager.getInstance().aiRecord?.extendInfo?.studyRouteId ?: ""
        )
        params.put("lessonId", KDKTManager.getInstance().aiRecord?.lessonId ?: "")
        params.setUseJsonStreamer(true)
        val url = String.format(
            "%s%s",
            NetworkConstants.getHxLiveWisdomUrl(),
            "/student/reportOnlineDuration"
        )
        KdktSdkPluginManager.getInstance().networkManager.post(
            url,
            params,
            object : ResponseHandler.CommonHandler {
                override fun onFailed(errorCode: Int, errorDescription: String) {
                    // A failed report sets taskExecuteStatus to false; a successful one sets it to
                    // true.
                    timeCountHelper.taskExecuteStatus = false

                    KdktSdkPluginManager.getInstance().writeErrorLog(
                        LogModule.DEFAULT.type,
                        "慧学大班课学习时间上报失败",
                        "${NetworkConstants.getHxLiveWisdomUrl()}/student/reportOnlineDuration",
                        errorCode,
                        errorDescription,
                        mRoomId, KDKTManager.getInstance().userId
                    )
                }

                override fun onSuccess(json: String) {
                    timeCountHelper.taskExecuteStatus = true
                    KdktSdkPluginManager.getInstance()
                        .writeLog("慧学大班课学习时间上报 HXLiveReportStudyTime success,time:$time")
                }
            })
    }

    /**
     * Sets the same flag on both tasks without consulting notReportStudyTime.
     */
    private fun setRunning(value: Boolean) {
        isRunning = value
        timeCountHelper.isRunning = isRunning
        heartScheduledTask.isRunning = isRunning
    }

    /**
     * Unlike stop, this runs even when already stopped, so both tasks are always stopped.
     */
    fun destroy() {
        setRunning(false)
        heartScheduledTask.stop()
        timeCountHelper.stop()
    }

    /**
     * Uses the roomId argument rather than mRoomId and has no room check. Both tasks are released
     * before the request goes out, whatever its result.
     */
    fun liveLogout(roomId: Int) {
        heartScheduledTask.release()
        timeCountHelper.release()
        val params = RequestParams()
        params.put("roomId", roomId)
        params.put("role", "student")
        val url = String.format(
            "%s%s",
            NetworkConstants.getHxLiveWisdomUrl(),
            "/live/common/livingLogOut"
        )
        KdktSdkPluginManager.getInstance().networkManager.get(
            url,
            params,
            object : ResponseHandler.CommonHandler {
                override fun onFailed(errorCode: Int, errorDescription: String) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(
                        LogModule.DEFAULT.type,
                        "退出慧学大班课直播间接口失败",
                        "${NetworkConstants.getHxLiveWisdomUrl()}/live/common/livingLogOut",
                        errorCode,
                        errorDescription,
                        roomId,
                        KDKTManager.getInstance().userId
                    )
                }

                override fun onSuccess(json: String) {
                    KdktSdkPluginManager.getInstance().writeLog("慧学大班课退出 liveLogout success")
                }
            })
    }

    fun start() {
        if (!joinClassroomSuccess) {
            return
        }

        if (isRunning) {
            return
        }

        setRunning(true)
        // Passes true for immediate to the heartbeat task only. The time counter is just flagged
        // as running through setRunning.
        heartScheduledTask.start(true)
    }

    /**
     * Returns early when not running, so only the first of repeated stop calls has any effect.
     */
    fun stop() {
        if (!isRunning) {
            return
        }
        setRunning(false)
        heartScheduledTask.stop()
        timeCountHelper.stop()
    }
}
