/*
 * Drives the periodic live-room requests for a guided AI board session. A scheduled task posts the
 * living heartbeat and then asks whether the guide has finished, while a separate time-count
 * helper triggers study-time reports. Both timers share the isRunning flag written through
 * setRunning, and start only takes effect once joinClassroomSuccess is true. stop halts the timers
 * and liveLogout releases them. Each heartbeat or report response records its success or failure
 * in that timer's taskExecuteStatus, and finished guides are reported to the OnGuideStatusListener
 * given at construction.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import android.text.TextUtils
import com.iflytek.elpmobile.network.http.RequestParams
import com.iflytek.elpmobile.network.http.ResponseHandler
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants
import com.iflytek.elpmobile.pocketplayer.entity.LogModule
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.task.ScheduledTask

class AIBoardHeartbeatHelper(heartBeatItv: Int, liveUpTimeItv: Int, private val guideStatusListener: OnGuideStatusListener) {

    companion object {
        const val TAG = "AIBoardHeartbeatHelper"
    }

    //直播的心跳间隔 (毫秒)
    private val heartBeatInterval = if (heartBeatItv <= 0) 30 * 1000 else heartBeatItv

    //直播的学习进度上报接口间隔 (毫秒)
    private val liveUpTimeInterval = if (liveUpTimeItv <= 0) 30 * 1000 else liveUpTimeItv

    /**
     * Each tick posts the heartbeat and then the guide-status query back to back, without waiting
     * for the first response.
     */
    private val heartScheduledTask = ScheduledTask(heartBeatInterval.toLong()) {
        //直播心跳接口
        aiBoardLiveHeartbeat()
        //检查是否下课接口
        checkGuideStatus()
    }

    private val timeCountHelper = AIBoardTimeCountHelper(liveUpTimeInterval.toLong()) {

        //直播的学习进度上报接口
        reportAIBoardStudyTime()
    }

    private var isRunning = false
    var guideId: String? = null
    var joinClassroomSuccess = false
    /**
     * The setter sets timeCountHelper.isRunning to true only when reporting is allowed (value
     * false) and the helper itself is running; setting true always clears it.
     */
    var notReportStudyTime = true
        set(value) {
            // This is computed before field is assigned, from the incoming value and the current
            // isRunning.
            timeCountHelper.isRunning = !value && isRunning
            field = value
        }

    interface OnGuideStatusListener {
        fun onGuideFinished()
    }

    private fun getPlat(): String {
        // A null aiRecord, or one whose isHXChannel is not true, yields "ANDROID".
        return if (KDKTManager.getInstance().aiRecord?.isHXChannel == true) {
            "Android_Tablet"
        } else {
            "ANDROID"
        }
    }

    private fun reportAIBoardStudyTime() {
        
        val countTotalTime = timeCountHelper.countTotalTime()
        // When nothing is counted (zero or negative), no request is sent, and an active counter is
        // started again with start(false) instead.
        if (countTotalTime <= 0) {
            if (timeCountHelper.isRunning) {
                timeCountHelper.start(false)
            }
            return
        }
        val mParams = RequestParams()
        // The manager's guideId wins when it is non-empty; otherwise this helper's own guideId,
        // possibly null, is sent.
        mParams.put("id", if (!TextUtils.isEmpty(KDKTManager.getInstance().guideId)) KDKTManager.getInstance().guideId else guideId)
        mParams.put("type", "student")
        mParams.put("duration", countTotalTime)
        mParams.setUseJsonStreamer(true)

        val url = String.format("%s%s", NetworkConstants.getUserCenterHostUrl(), "/live/reportGuideTime")
        KdktSdkPluginManager.getInstance().networkManager.post(url, mParams, object : ResponseHandler.CommonHandler {
            // A failure marks the counter task as failed and logs the room and user ids, using
            // empty strings when they are null.
            override fun onFailed(errorCode: Int, errorDescription: String) {
                //设置任务状态失败
                timeCountHelper.taskExecuteStatus = false
                KdktSdkPluginManager.getInstance().writeErrorLog(
                        LogModule.DEFAULT.type, "慧学导学学习时间上报失败", NetworkConstants.getUserCenterHostUrl() + "/live/heartbeat",
                        errorCode, errorDescription, KDKTManager.getInstance().aiRecord?.roomId ?: "", KDKTManager.getInstance().userId ?: "")
            }

            override fun onSuccess(json: String) {
                //设置任务状态成功
                timeCountHelper.taskExecuteStatus = true
                KdktSdkPluginManager.getInstance().writeLog("慧学导学学习时间上报 AIBoardReportStudyTime success,time:$countTotalTime")
            }
        })
    }

    private fun setRunning(running: Boolean) {
        // This only keeps the helper's flag and both timers' isRunning in step; it neither starts
        // nor stops them.
        this.isRunning = running
        this.timeCountHelper.isRunning = this.isRunning
        this.heartScheduledTask.isRunning = this.isRunning
    }

    private fun aiBoardLiveHeartbeat(commonHandler: ResponseHandler.CommonHandler) {
        // Without an aiRecord no heartbeat is sent and the handler is never called, so
        // taskExecuteStatus keeps its previous value.
        KDKTManager.getInstance().aiRecord ?: return
        val mParams = RequestParams()
        mParams.put("roomId", KDKTManager.getInstance().aiRecord.roomId)
        mParams.put("role", "student")
        mParams.put("userName", KDKTManager.getInstance().aiRecord.userName)
        mParams.put("plat", getPlat())
        mParams.setUseJsonStreamer(true)

        val url = String.format("%s%s", NetworkConstants.getUserCenterHostUrl(), "/live/livingHeartbeat")
        KdktSdkPluginManager.getInstance().networkManager.post(url, mParams, commonHandler)
    }

    private fun aiBoardCheckGuideStatus(commonHandler: ResponseHandler.CommonHandler) {
        // A query is sent only when a guideId is set and guideInfo exists, with guideInfo.recordId
        // as the guideId parameter; otherwise the guide is reported finished at once, with no
        // network call.
        if (!TextUtils.isEmpty(KDKTManager.getInstance().guideId) && KDKTManager.getInstance().guideInfo != null) {
            val mParams = RequestParams()
            mParams.put("guideId", KDKTManager.getInstance().guideInfo.recordId)
            mParams.setUseJsonStreamer(true)

            val url = String.format("%s%s", NetworkConstants.getUserCenterHostUrl(), "/live/selGuideInfo")
            KdktSdkPluginManager.getInstance().networkManager.get(url, mParams, commonHandler)
        } else {
            guideStatusListener.onGuideFinished()
        }
    }

    private fun aiBoardLiveHeartbeat() {
        aiBoardLiveHeartbeat(object : ResponseHandler.CommonHandler {
            override fun onFailed(errorCode: Int, errorDescription: String) {
                //设置任务状态失败
                heartScheduledTask.taskExecuteStatus = false

                KdktSdkPluginManager.getInstance().writeErrorLog(
                        LogModule.DEFAULT.type, "慧学导学直播间心跳接口失败", NetworkConstants.getUserCenterHostUrl() + "/live/heartbeat",
                        errorCode, errorDescription, KDKTManager.getInstance().aiRecord?.roomId ?: "", KDKTManager.getInstance().userId ?: "")
            }

            override fun onSuccess(json: String) {
                //设置任务状态成功
                heartScheduledTask.taskExecuteStatus = true

                KdktSdkPluginManager.getInstance().writeLog("慧学导学直播间心跳接口成功 aiBoardLiveHeartbeat success")
            }
        })
    }

    //检测是否下课了的接口
    fun checkGuideStatus() {
        // Each tick calls this, so onGuideFinished can fire on every tick while its condition
        // holds.
        aiBoardCheckGuideStatus(object : ResponseHandler.CommonHandler {
            override fun onFailed(errorCode: Int, errorDescription: String) {
                KdktSdkPluginManager.getInstance().writeErrorLog(
                        LogModule.DEFAULT.type, "慧学导学状态接口失败", NetworkConstants.getUserCenterHostUrl() + "/live/selGuideInfo",
                        errorCode, errorDescription, KDKTManager.getInstance().aiRecord?.roomId ?: "", KDKTManager.getInstance().userId)
                // A failed query ends the guide only if the manager's guideId is now empty;
                // otherwise the failure is logged and the next tick queries again.
                if (TextUtils.isEmpty(KDKTManager.getInstance().guideId)) {
                    guideStatusListener.onGuideFinished()
                }
            }

            // The success result is also written through writeErrorLog, and only a body exactly
            // equal to "1" counts as finished.
            override fun onSuccess(json: String) {
                // 调用成功
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "慧学导学状态接口成功", "result = $json",
                        NetworkConstants.getUserCenterHostUrl() + "/live/selGuideInfo",
                        KDKTManager.getInstance().aiRecord?.roomId ?: "",
                        KDKTManager.getInstance().guideInfo?.recordId ?: "",
                        KDKTManager.getInstance().userId
                )

                if (TextUtils.equals(json, "1")) {
                    guideStatusListener.onGuideFinished()
                }
            }
        })
    }

    /**
     * Both timers are released before the roomId check, so they are torn down even when roomId is
     * 0 or negative and no logout request is sent.
     */
    fun liveLogout(roomId: Int) {
        heartScheduledTask.release()
        timeCountHelper.release()

        if (roomId <= 0) return

        val mParams = RequestParams()
        mParams.put("roomId", roomId)
        mParams.put("role", "student")
        // 退出直播间
        val url1 = String.format("%s%s", NetworkConstants.getUserCenterHostUrl(), "/live/livingLogOut")
        KdktSdkPluginManager.getInstance().networkManager.get(url1, mParams, object : ResponseHandler.CommonHandler {
            override fun onFailed(errorCode: Int, errorDescription: String) {
                KdktSdkPluginManager.getInstance().writeErrorLog(
                        LogModule.DEFAULT.type, "退出慧学导学直播间接口失败", NetworkConstants.getRepositoryHostUrl() + "/live/logOut",
                        errorCode, errorDescription, roomId, KDKTManager.getInstance().userId)
            }

            override fun onSuccess(json: String) {
                KdktSdkPluginManager.getInstance().writeLog("导学退出 aiboardLiveLogout success")
            }
        })
    }


    /**
     * Nothing happens until the caller has set joinClassroomSuccess, and a call while already
     * running is ignored. Only the heartbeat task gets a start call here; timeCountHelper just has
     * its isRunning flag set.
     */
    fun start() {
        if (joinClassroomSuccess && !isRunning) {
            setRunning(true)
            heartScheduledTask.start(true)
        }
    }

    /**
     * The flags are cleared through setRunning before both timers stop, and calls after the first
     * do nothing.
     */
    fun stop() {
        if (isRunning) {
            setRunning(false)
            heartScheduledTask.stop()
            timeCountHelper.stop()
        }
    }
}
