/*
 * Keeps a student's presence in a live room reported to the monitoring service: a scheduled task
 * posts heartbeats, a time-count helper periodically reports the counted study duration, and
 * liveLogout tells the server the student left. start() works only after joinClassroomSuccess is
 * set, and it registers the instance in a shared per-room map, stopping any earlier helper for the
 * same room. setRunning keeps this object's flag and both timers' running flags in step, and
 * notReportStudyTime also gates the duration timer. Each request callback writes its success or
 * failure back into its timer's taskExecuteStatus.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.iflytek.elpmobile.network.http.RequestParams
import com.iflytek.elpmobile.network.http.ResponseHandler
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXFakeLiveRoomActivity
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants
import com.iflytek.elpmobile.pocketplayer.entity.LogModule
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.task.ScheduledTask
import com.iflytek.elpmobile.pocketplayer.util.AppInfo
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel

import java.util.concurrent.ConcurrentHashMap

class HXFakeLiveHeartbeatHelper(
    private val liveActivity: KDKTHXFakeLiveRoomActivity, //间隔时间
    heartBeatItv: Int, liveUpTimeItv: Int, private val mRoomId: Int
) {
    /**
     * A zero or negative interval falls back to 30 * 1000 (for example, 0 or -5 gives 30000), and
     * a positive value is used unchanged; the duration interval below follows the same rule.
     */
    private val heartBeatInterval: Int = if (heartBeatItv <= 0) {
        30 * 1000
    } else {
        heartBeatItv//默认30s
    }
    private val liveUpTimeInterval: Int = if (liveUpTimeItv <= 0) {
        30 * 1000
    } else {
        liveUpTimeItv
    }
    private var isRunning = false

    //是否加入课堂成功
    var joinClassroomSuccess = false

    /**
     * Each tick sends one heartbeat, and the request callbacks record the outcome in this task's
     * taskExecuteStatus.
     */
    private val heartScheduledTask: ScheduledTask = ScheduledTask(heartBeatInterval.toLong()) {
        hXLiveHeartbeat()
    }
    /**
     * Each tick runs reportLiveStudyTime, which reads the total time counted by this same helper.
     */
    private val timeCountHelper: HXLiveRoomTimeCountHelper =
        HXLiveRoomTimeCountHelper(liveUpTimeInterval.toLong()) {
            reportLiveStudyTime()
        }

    /**
     * This is evaluated on every read, so it follows the current channel check rather than a value
     * fixed at construction.
     */
    private val plat: String
        get() = if (AppInfo.isHXChannel()) "Android_Tablet" else "Android"

    /**
     * A success sets the task status to true, while a failure sets it to false and logs the
     * endpoint, error, room and user.
     */
    private fun hXLiveHeartbeat() {
        hXLiveLiveHeartbeat(object : ResponseHandler.CommonHandler {
            override fun onSuccess(json: String) {
                heartScheduledTask.taskExecuteStatus = true
                KdktSdkPluginManager.getInstance()
                    .writeLog("慧学大班课直播间心跳接口成功 hXLiveHeartbeat success")
            }

            override fun onFailed(errorCode: Int, errorDescription: String) {
                heartScheduledTask.taskExecuteStatus = false
                KdktSdkPluginManager.getInstance().writeErrorLog(
                    LogModule.DEFAULT.type,
                    "慧学大班课直播间心跳接口失败",
                    NetworkConstants.getHxLiveApiUserMonitorUrl() + "/live/heartbeat/livingHeartbeat",
                    errorCode,
                    errorDescription,
                    mRoomId,
                    KDKTManager.getInstance().userId
                )
            }
        })
    }

    /**
     *
     * 发送心跳
     * @param commonHandler 网络请求监听
     */
    private fun hXLiveLiveHeartbeat(commonHandler: ResponseHandler.CommonHandler) {
        try {
            // With no valid room, no request is sent and no callback runs, so taskExecuteStatus
            // keeps its previous value.
            if (mRoomId <= 0) {
                return
            }
            val hxRoomViewModel = ViewModelUtils.getViewModelNonNull(liveActivity, HXRoomViewModel::class.java, HXRoomViewModel()) as HXRoomViewModel

            // The !! throws when the room info, class info or classId is missing; the catch below
            // logs it, and no callback runs for that tick.
            val clazzID = hxRoomViewModel.hxRoomInfo?.classInfo?.classId!!
            val params = RequestParams()
            params.put("roomId", mRoomId)
            params.put("role", "student")
            params.put("userName", KDKTManager.getInstance().aiRecord?.userName ?: "")
            params.put("lessonId", KDKTManager.getInstance().aiRecord?.lessonId ?: "")
            params.put("clazzId", clazzID)
            params.put("plat", plat)
            // lessonSize is passed as it is, even when the room info is missing.
            params.put("lessonSize", hxRoomViewModel.hxRoomInfo?.roomInfo?.lessonSize)
            params.setUseJsonStreamer(true)
            val url: String = String.format(
                "%s%s",
                NetworkConstants.getHxLiveApiUserMonitorUrl(),
                "/live/heartbeat/livingHeartbeat"
            )
            KdktSdkPluginManager.getInstance().networkManager.post(url, params, commonHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            KdktSdkPluginManager.getInstance().writeErrorLog(
                LogModule.DEFAULT.type, "调用慧学大班课直播间心跳接口发生异常" + e.message
            )
        }
    }

    /**
     * 直播学习时间
     */
    private fun reportLiveStudyTime() {
        // A non-positive total means there is nothing to report; if the counter is still marked
        // running, it is restarted with start(false) before returning.
        val time = timeCountHelper.countTotalTime()
        if (time <= 0) {
            if (timeCountHelper.isRunning) {
                timeCountHelper.start(false)
            }
            return
        }
        // The room check comes after the time check, so the counter restart above still happens
        // when the room id is invalid.
        if (mRoomId <= 0) {
            return
        }
        val params = RequestParams()
        params.put("roomId", mRoomId)
        params.put("type", "student")
        // The same time value is captured by the callback and appears in the success log.
        params.put("duration", time)
        params.put("courseId", KDKTManager.getInstance().aiRecord?.extendInfo?.studyRouteId ?: "")
        params.put("lessonId", KDKTManager.getInstance().aiRecord?.lessonId ?: "")
        params.setUseJsonStreamer(true)
        val url: String = String.format(
            "%s%s",
            NetworkConstants.getHxLiveApiUserMonitorUrl(),
            "/student/reportOnlineDuration"
        )
        KdktSdkPluginManager.getInstance().networkManager.post(
            url,
            params,
            object : ResponseHandler.CommonHandler {
                override fun onSuccess(json: String) {
                    timeCountHelper.taskExecuteStatus = true
                    KdktSdkPluginManager.getInstance()
                        .writeLog("慧学大班课学习时间上报 HXLiveReportStudyTime success,time:$time")
                }

                override fun onFailed(errorCode: Int, errorDescription: String) {
                    timeCountHelper.taskExecuteStatus = false
                    KdktSdkPluginManager.getInstance().writeErrorLog(
                        LogModule.DEFAULT.type,
                        "慧学大班课学习时间上报失败",
                        NetworkConstants.getHxLiveApiUserMonitorUrl() + "/student/reportOnlineDuration",
                        errorCode,
                        errorDescription,
                        mRoomId,
                        KDKTManager.getInstance().userId
                    )
                }
            })
    }

    /**
     * The setter recomputes the duration timer's flag: it runs only when reporting is enabled and
     * the helper is running. Setting false while running turns it on, and setting true turns it
     * off.
     */
    var notReportStudyTime: Boolean = true
        get() = field
        set(value) {
            field = value
            timeCountHelper.isRunning = !notReportStudyTime && this.isRunning
        }

    /**
     * All three flags are changed together so the helper and its timers agree on whether they are
     * active.
     */
    private fun setRunning(isRunning: Boolean) {
        this.isRunning = isRunning
        timeCountHelper.isRunning = isRunning
        heartScheduledTask.isRunning = isRunning
    }

    /**
     * remove(key, this) removes the entry only if the room still maps to this instance, so a newer
     * helper registered for the same room stays in place.
     */
    fun destroy() {
        setRunning(false)
        heartScheduledTask.stop()
        timeCountHelper.stop()
        if (mRoomId > 0) {
            activeByRoom.remove(mRoomId, this)
        }
    }

    /**
     * 退出直播间
     */
    fun liveLogout(
        roomId: Int,
        overClassFlag: Int,
        classId: String?
    ) {
        // Both timers are released before the logout request. The request uses the roomId argument
        // rather than mRoomId and is sent as a GET.
        heartScheduledTask.release()
        timeCountHelper.release()
        if (mRoomId > 0) {
            activeByRoom.remove(mRoomId, this)
        }
        val params = RequestParams()
        params.put("roomId", roomId)
        params.put("clazzId", classId ?: "")
        params.put("role", "student")
        params.put("overClassFlag", overClassFlag)
        val url: String = String.format(
            "%s%s",
            NetworkConstants.getHxLiveApiUserMonitorUrl(),
            "/live/heartbeat/livingLogOut"
        )
        KdktSdkPluginManager.getInstance().networkManager.get(
            url,
            params,
            object : ResponseHandler.CommonHandler {
                override fun onSuccess(json: String) {
                    KdktSdkPluginManager.getInstance()
                        .writeLog("慧学大班课退出 liveLogout success")
                }

                override fun onFailed(errorCode: Int, errorDescription: String) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(
                        LogModule.DEFAULT.type,
                        "退出慧学大班课直播间接口失败",
                        NetworkConstants.getHxLiveApiUserMonitorUrl() + "/live/heartbeat/livingLogOut",
                        errorCode,
                        errorDescription,
                        roomId,
                        KDKTManager.getInstance().userId
                    )
                }
            })
    }

    //开始心跳检测，计量时间
    fun start() {
        // Nothing happens before joining succeeds, and a repeated start on a running helper does
        // nothing.
        if (joinClassroomSuccess && !this.isRunning) {
            if (mRoomId > 0) {
                // put returns the helper previously registered for this room. That helper is
                // stopped and destroyed, and its conditional remove leaves this new entry
                // untouched.
                val prev = activeByRoom.put(mRoomId, this)
                if (prev != null && prev !== this) {
                    prev.stop()
                    prev.destroy()
                }
            }
            setRunning(true)
            // Only the heartbeat task is started here; the duration timer is activated just
            // through the running flag set by setRunning.
            heartScheduledTask.start(true)
        }
    }

    fun stop() {
        // Calling stop on a helper that is not running does nothing, and stop leaves the room's
        // map entry in place.
        if (this.isRunning) {
            setRunning(false)
            heartScheduledTask.stop()
            timeCountHelper.stop()
        }
    }

    companion object {
        const val TAG = "HXLiveHeartbeatHelper"
        /**
         * This map is shared by all instances and holds at most one active helper per room id; it
         * is updated with put and conditional remove from several methods.
         */
        private val activeByRoom = ConcurrentHashMap<Int, HXFakeLiveHeartbeatHelper>()
    }


}
