/*
 * Plays back a list of BaseAction events in time with a video progress timeline, running all
 * scheduling on the main-thread Handler. addActions splits the input into the action list and the
 * video and camera-video lists. start and seek map a progress value to an event time and restart
 * the camera, video and question actions that should be active at that time. Then
 * executeNextAction posts nextActionRunnable for the next due action, and that runnable chains the
 * one after it. progressUpdateRunnable polls progress every second until it reaches the duration;
 * pause, buffering, stop, error and destroy cancel the pending callbacks.
 */
package com.iflytek.elpmobile.pocketplayer.action

import android.os.Handler
import android.os.Looper
import com.iflytek.elpmobile.pocketplayer.action.log.ActionExecutorLogger
import com.iflytek.elpmobile.pocketplayer.entity.LogModule
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.view.dot.Dot

/**
 * 调度器，用于驱动执行ktkt事件
 */
class ActionDispatcher {


    companion object {
        private const val TAG = "ActionDispatcher"
    }

    /**
     * The logger is created and added to actionExecutors only on first access of this property, so
     * it receives actions only from that point on.
     */
    private val actionLogger: ActionExecutorLogger by lazy {
        ActionExecutorLogger().also {
            addActionExecutor(it)
        }
    }

    /**
     * Every runnable here runs on the main thread, and removeCallbacksAndMessages(null) clears
     * both the next-action and the progress runnables at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Divides the wait until the next action. For example, 4000 of remaining progress at speed 2.0
     * is posted after 2000 ms.
     */
    private var speed = 1.0F

    /**
     * Holds video actions and all other actions but never HXPlaybackCameraVideo items;
     * currentActionIndex, nextActionIndex and lastQuestionActionIndex are indexes into this list.
     */
    private var actions: MutableList<BaseAction> = mutableListOf()

    //总时长
    private var duration: Long = -1

    //执行到哪个指令了
    private var currentActionIndex = -1

    //下一执行的指令index
    private var nextActionIndex = -1

    /**
     * Index of the question action last started by executeBeforeAction, or -1. A later seek stops
     * that action, and nextActionRunnable resets this to -1 once the action right after it runs.
     */
    private var lastQuestionActionIndex = -1

    //最后一条摄像头events
    private var lastCameraAction: HXCameraAction? = null

    //当前视频action，用于计算当前播放时长
    private var currentVideoAction: HXVideoAction? = null


    //执行每个指令的执行器
    private val actionExecutors = mutableListOf<IActionExecutor>()

    //当前状态
    private var status: Status = Status.IDLE

    //seek后对应的事件时间
    private var startPlayTime = 0L

    /**
     * Keeps startProgressUpdate from posting twice. A poll that was already dequeued sees false
     * after stopProgressUpdate and does nothing.
     */
    private var isProgressUpdating: Boolean = false

    //获取视频播放状态
    private var onGetVideoStatusListener: OnGetVideoStatusListener? = null

    private val progressListeners = mutableListOf<OnProgressUpdateListener>()

    private var onFinishListener: OnFinishListener? = null

    /**
     * While true, executeNextAction returns without scheduling, and seek does not restart progress
     * polling.
     */
    private var isBuffering = false

    /**
     * Repeats every 1000 ms of real time at any speed. Once position reaches duration it stops the
     * dispatcher, resets the video's seek offset, and notifies the finish listener before the
     * dispatcher listeners.
     */
    private val progressUpdateRunnable = object : Runnable {
        override fun run() {
            if (isProgressUpdating) {
                updateProgress()
                if (getCurrentPosition() < getDuration()) {
                    handler.postDelayed(this, 1000)
                } else {
                    stop()
                    //重置当前视频的seek时间
                    currentVideoAction?.seekTime = 0
                    onFinishListener?.onFinish()
                    dispatcherListeners.forEach {
                        it.onFinish()
                    }
                }
            }
        }

    }

    private val dispatcherListeners = mutableListOf<IActionDispatcherListener>()

    /**
     * Built once on first read from the actions and duration present at that moment; later
     * addActions calls do not rebuild it.
     */
    val dots: List<Dot> by lazy {
        ActionUtils.assembleDots(actions, getDuration())
    }


    /**
     * Video actions in input order; ActionUtils uses this list to map progress to event time and
     * to sum the durations of earlier videos.
     */
    private val videos = mutableListOf<HXVideoAction>()
    private val cameraVideos = mutableListOf<HXPlaybackCameraVideo>()

    fun addActionExecutor(executor: IActionExecutor) {
        actionExecutors.add(executor)
    }

    /**
     * Replaces all three lists. The indexes and any positive duration already cached by
     * getDuration are left as they are.
     */
    fun addActions(actions: List<BaseAction>) {
        videos.clear()
        cameraVideos.clear()
        this.actions.clear()
        actions.forEach { action ->
            when (action) {
                is HXVideoAction -> {
                    videos.add(action)
                    this.actions.add(action)
                }

                is HXPlaybackCameraVideo -> {
                    cameraVideos.add(action)
                }

                else -> {
                    this.actions.add(action)
                }
            }
        }
    }

    fun addDispatcherListener(listener: IActionDispatcherListener) {
        dispatcherListeners.add(listener)
    }

    fun addProgressUpdateListener(listener: OnProgressUpdateListener) {
        progressListeners.add(listener)
    }

    /**
     * The flag is cleared first so that executeNextAction is not blocked. Rescheduling happens
     * only while PLAYING.
     */
    fun bufferingEnd() {
        isBuffering = false
        if (status == Status.PLAYING) {
            executeNextAction()
            startProgressUpdate()
            dispatcherListeners.forEach {
                it.onBufferingEnd()
            }
        }
    }

    /**
     * Cancels only the pending action and progress polling; the indexes stay put, so bufferingEnd
     * resumes from the same next action.
     */
    fun bufferingStart() {
        if (status == Status.PLAYING) {
            handler.removeCallbacks(nextActionRunnable)
            isBuffering = true
            stopProgressUpdate()
            dispatcherListeners.forEach {
                it.onBufferingStart()
            }
        }
    }

    //根据进度，转化摄像头播放进度，跟上次摄像头action比较得出
    fun convertProgressToCameraVideoProgress(progressTime: Long): Long {
        // Gives the offset into the current camera recording: the event time for the progress
        // minus the camera start timestamp, floored at 0. For example, event time 65000 with a
        // camera start of 60000 gives 5000. Without a camera action it returns 0.
        if (lastCameraAction == null) {
            return 0L
        }

        val eventTime = ActionUtils.convertProgressTimeToEventTime(progressTime, videos)
        val result = (eventTime - lastCameraAction!!.startTimeStamp).coerceAtLeast(0)

        return result
    }

    fun convertProgressToVideoProgress(progress: Long): Long {
        return ActionUtils.convertProgressToVideoProgress(progress, videos)
    }

    /**
     * resume and bufferingEnd check for PAUSED or PLAYING, so after this they no longer schedule
     * anything.
     */
    fun destroy() {
        status = Status.DESTROYED
        handler.removeCallbacksAndMessages(null)
        stopProgressUpdate()
    }

    /**
     * After a seek, restarts the latest question action at or before startPlayTime if it is a
     * question start event. Otherwise it stops the question started earlier and stores the found
     * index, which can be -1.
     */
    private fun executeBeforeAction() {
        val nextQuestionActionIndexBefore = findLastBaseQuestionActionIndexBeforeTime(startPlayTime)

        if (nextQuestionActionIndexBefore != -1 && ActionUtils.isQuestionStartEvent(actions[nextQuestionActionIndexBefore])) {
            val action = actions[nextQuestionActionIndexBefore]
            //上一个题目指令类型不同时先停止
            val lastAction = actions.getOrNull(lastQuestionActionIndex)
            // A previous question of the same class is not stopped; the executors simply receive
            // execute for the new one.
            if (lastAction != null && action::class.java != lastAction::class.java) {
                stopAction(lastAction)
            }

            startAction(action)
            lastQuestionActionIndex = nextQuestionActionIndexBefore
        } else if (lastQuestionActionIndex in 0..<actions.size) {
            stopAction(actions[lastQuestionActionIndex])
            lastQuestionActionIndex = nextQuestionActionIndexBefore
        }
    }

    /**
     * 根据seek时间，执行指定index的摄像头
     * @param playTime 根据已进度算出的时间, 对应指令表中的timeStamp
     */
    private fun executeHXCameraActionBeforeCurrentTime(playTime: Long, seekToTime: Long) {
        // Scans in list order and keeps the last camera action whose timestamp is at or before
        // playTime.
        val cameraAction = actions.findLast {
            it is HXCameraAction && playTime >= it.eventTimestamp
        }
        cameraAction?.let {
            //设置对应摄像头开始前的播放时长
            if (it is HXCameraAction) {
                // The progress value is written on every seek, even when the camera action is
                // unchanged; stopAction later resets it to 0.
                it.seekTime = seekToTime
            }

            // An unchanged camera action is not restarted, so a seek within one camera segment
            // does not re-execute it.
            if (lastCameraAction != it) {
                lastCameraAction = it as HXCameraAction
                startAction(it as? BaseAction)
            }
        } ?: run {
            // No camera action precedes the time, so the previous one is stopped, but only if its
            // eventType is camera_start.
            lastCameraAction?.let {
                if (it.eventType == "camera_start") {
                    stopAction(it)
                }
            }
            lastCameraAction = null
        }

    }

    /**
     * 执行下一个指令
     */
    private fun executeNextAction() {

        // Only one nextActionRunnable may be queued at a time.
        handler.removeCallbacks(nextActionRunnable)

        // Keeps the schedule from replaying the current camera action or anything before it. For
        // example, with the camera at index 5 and nextActionIndex 3, scheduling resumes at 6.
        val actionIndex = lastCameraAction?.let { actions.indexOf(it) } ?: -1
        if (actionIndex >= 0 && nextActionIndex <= actionIndex && nextActionIndex >= 0) {
            //如果要被已经执行完毕action覆盖，则取下一条执行
            nextActionIndex = actionIndex + 1
        }

        //没下一条指令了
        if (nextActionIndex == -1 || nextActionIndex >= actions.size || isBuffering) {
            return
        }

        //视频发生错误，则不执行后面的指令
        onGetVideoStatusListener?.let {
            if (it.isErrorState()) {
                return
            }
        }

        val nextAction = actions[nextActionIndex]

        // Wait = the next action's position on the progress timeline minus the current position,
        // divided by speed. For example, an action at 12000 with the position at 10000 and speed
        // 1.5 gives 1333 ms. A negative wait means the action has already passed, so it is skipped
        // without startAction and the next index is tried; the recursion ends at the list size.
        val totalProgress = ActionUtils.getActionProgressInActions(videos, nextAction) - getCurrentPosition()
        val delay = totalProgress / speed
        if (delay >= 0) {
            handler.postDelayed(nextActionRunnable, delay.toLong())
        } else {
            currentActionIndex = nextActionIndex
            nextActionIndex = currentActionIndex + 1
            executeNextAction()
        }
    }

    /**
     * Starts the due action, advances the indexes first so that executeNextAction looks at the
     * following action, then schedules that one.
     */
    private val nextActionRunnable = Runnable {
        if (nextActionIndex < actions.size && nextActionIndex >= 0) {
            val nextAction = actions[nextActionIndex]
            currentActionIndex = nextActionIndex
            //如果nextActionIndex固定时刻不超过action的最后下标，是不会跳跃到超过action数量的范围
            nextActionIndex = currentActionIndex + 1
            startAction(nextAction)

            // Once the action right after the seek-started question runs, that question is no
            // longer the one a later seek stops.
            if (currentActionIndex == lastQuestionActionIndex + 1) {
                lastQuestionActionIndex = -1
            }
            executeNextAction()
        }
    }

    /**
     * Returns the index of the last action in list order whose timestamp is at or before time, or
     * -1 when none matches or the list is empty.
     */
    private fun findLastActionIndexBeforeTime(
        time: Long
    ): Int {
        //倒序遍历 actions，找到最后一个时间小于等于 time 的元素下标
        actions.let { actions ->
            for (index in actions.indices.reversed()) {
                val action = actions[index]
                val actionTime = action.eventTimestamp
                if (time >= actionTime) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Same backward scan as above, but only BaseQuestionAction items count.
     */
    private fun findLastBaseQuestionActionIndexBeforeTime(time: Long): Int {
        //倒序遍历 actions，找到最后一个时间小于等于 time 的题目指令下标
        actions.let { actions ->
            for (index in actions.indices.reversed()) {
                val action = actions[index]
                if (action is BaseQuestionAction) {
                    val actionTime = action.eventTimestamp
                    if (time >= actionTime) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    /**
     * 找到时间小于等于 time 的最后一个指定类型指令的索引
     */
    private fun <T : BaseAction> findLastActionIndexBeforeTime(
        time: Long,
        clazz: Class<T>
    ): Int {
        //倒序遍历 actions，找到最后一个满足类型且时间小于等于 time 的元素下标
        actions.let { actions ->
            for (index in actions.indices.reversed()) {
                val action: BaseAction = actions[index]
                // isAssignableFrom also matches subclasses of clazz.
                if (clazz.isAssignableFrom(action::class.java)) {
                    val actionTime = action.eventTimestamp
                    if (time >= actionTime) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    fun getCameraUrl(hxCameraAction: HXCameraAction?): String? {
        return hxCameraAction?.url
    }

    /**
     * 获取当前播放进度时长
     */
    fun getCurrentPosition(): Long {
        // Position = total duration of the videos before the current one plus the player position,
        // capped at this video's eventDuration. For example, 30000 of earlier videos with the
        // player at 4500 in a 4000-long video gives 34000. It is 0 without a current video or a
        // status listener.
        val videoAction = currentVideoAction ?: return 0L
        return onGetVideoStatusListener?.let {
            ActionUtils.getTotalDurationBeforeAction(
                videoAction,
                videos
            ) + it.getCurrentPosition().coerceAtMost(videoAction.eventDuration.toInt())
        } ?: kotlin.run {
            0L
        }
    }

    /**
     * 获取总时长
     */
    fun getDuration(): Long {
        // Computed on demand and cached; a result of zero or less is recomputed on every call.
        if (duration <= 0) {
            duration = ActionUtils.getTotalDuration(actions)
        }
        return duration
    }

    fun isLastVideo(): Boolean {
        return currentVideoAction != null && videos.lastOrNull() == currentVideoAction
    }

    /**
     *  是否正在播放
     */
    fun isPlaying(): Boolean {
        return status == Status.PLAYING
    }

    fun isStopped(): Boolean {
        return status == Status.STOPPED
    }

    /**
     * 暂停执行
     */
    fun pause() {
        // Works only from PLAYING; the current indexes are kept so resume can continue from them.
        if (status == Status.PLAYING) {
            status = Status.PAUSED
            //停止所有正在执行的动作
            handler.removeCallbacksAndMessages(null)
            stopProgressUpdate()

            dispatcherListeners.forEach {
                it.onPause()
            }
        }
    }

    fun removeActionExecutor(executor: IActionExecutor) {
        actionExecutors.remove(executor)
    }

    fun removeDispatcherListener(listener: IActionDispatcherListener) {
        dispatcherListeners.remove(listener)
    }

    fun removeProgressUpdateListener(listener: OnProgressUpdateListener) {
        progressListeners.remove(listener)
    }

    /**
     * 恢复执行
     */
    fun resume() {
        // Works only from PAUSED; the wait is recomputed from the current position rather than the
        // remaining time of the cancelled post.
        if (status == Status.PAUSED) {
            status = Status.PLAYING
            executeNextAction()
            startProgressUpdate()
            dispatcherListeners.forEach {
                it.onResume()
            }
        }
    }


    fun seek(seekToTime: Long) {

        // All pending callbacks are cleared before the indexes are rebuilt, so no stale action
        // fires in between.
        stopProgressUpdate()
        handler.removeCallbacksAndMessages(null)

        // Forces PLAYING whatever the previous status, including after stop or error.
        status = Status.PLAYING

        //从进度中找到真实的事件时间
        startPlayTime = ActionUtils.convertProgressTimeToEventTime(seekToTime, videos)

        // Runs first so that lastCameraAction is already set when executeNextAction skips past it.
        executeHXCameraActionBeforeCurrentTime(startPlayTime, seekToTime)

        val videoIndex = findLastActionIndexBeforeTime(startPlayTime, HXVideoAction::class.java)
        // This branch handles a seek into a different video: it stops the old video and any
        // question at the current index, then starts the new video.
        if (videoIndex >= 0 && actions[videoIndex] != currentVideoAction) {
            stopAction(currentVideoAction)
            currentVideoAction?.let {
                // The question at currentActionIndex is stopped only when that index is not the
                // old video itself.
                if (currentActionIndex != actions.indexOf(it)) {
                    (actions.getOrNull(currentActionIndex) as? BaseQuestionAction)?.let { questionAction ->
                        stopAction(questionAction)
                    }
                }
            }

            // Scheduling restarts after the last question before the time; passed actions in
            // between get negative waits and are skipped.
            currentActionIndex = findLastActionIndexBeforeTime(startPlayTime, BaseQuestionAction::class.java)
            nextActionIndex = currentActionIndex + 1


            (actions[videoIndex] as HXVideoAction).seekTime =
                (seekToTime - ActionUtils.getAccumulatedVideoDurationBeforeProgress(seekToTime, videos)).coerceAtLeast(0)
            val errorMessage =
                "视频有变化，seek index:$videoIndex, currentActionIndex:$currentActionIndex"

            KdktSdkPluginManager.getInstance()
                .writeErrorLog(LogModule.PLAYBACK.type, errorMessage)

            // The video starts with seekTime set to its own offset: seekToTime minus the durations
            // of earlier videos, floored at 0. For example, 95000 with 90000 before it gives 5000.
            startAction(actions[videoIndex])
            executeBeforeAction()
            executeNextAction()
        } else {

            // This branch covers the same video or no video: the latest action of any type at or
            // before the time decides what happens.
            val lastActionIndex = findLastActionIndexBeforeTime(startPlayTime)

            // The seek stays on the same action, so only the indexes reset, and a tracked question
            // other than this action is stopped.
            if (currentActionIndex >= 0 && currentActionIndex == lastActionIndex) {
                currentActionIndex = lastActionIndex
                nextActionIndex = lastActionIndex + 1
                val errorMessage =
                    "当前事件没有变化，seek index:$lastActionIndex, currentActionIndex:$currentActionIndex,lastNonVideoActionIndex:$lastQuestionActionIndex"

                KdktSdkPluginManager.getInstance()
                    .writeErrorLog(LogModule.PLAYBACK.type, errorMessage)

                if (currentActionIndex != lastQuestionActionIndex) {
                    actions.getOrNull(lastQuestionActionIndex)?.let { lastAction ->
                        if (lastAction is BaseQuestionAction) {
                            stopAction(lastAction)
                        }
                    }
                }

                executeNextAction()
            } else {

                // No video is at or before the time, so the playing video is stopped.
                if (videoIndex < 0) {
                    stopAction(currentVideoAction)
                }

                val lastQuestionAction = actions.getOrNull(currentActionIndex)
                // The question at the old index is stopped unless it is the tracked one, which
                // executeBeforeAction handles.
                if (currentActionIndex != lastQuestionActionIndex && lastQuestionAction != null && lastQuestionAction !is HXVideoAction) {
                    (actions.getOrNull(currentActionIndex))?.let {
                        if (it is BaseQuestionAction) {
                            stopAction(it)
                        }
                    }
                }

                currentActionIndex = lastActionIndex
                nextActionIndex = lastActionIndex + 1

                val errorMessage =
                    "当前事件有变化，seek index:$lastActionIndex, currentActionIndex:$currentActionIndex"

                KdktSdkPluginManager.getInstance()
                    .writeErrorLog(LogModule.PLAYBACK.type, errorMessage)
                executeBeforeAction()
                executeNextAction()
            }
        }

        // Progress polling waits for bufferingEnd if the seek happened during buffering.
        if (!isBuffering) {
            startProgressUpdate()
        }

        dispatcherListeners.forEach {
            it.onSeek(seekToTime)
        }
    }

    fun setOnFinishListener(listener: OnFinishListener) {
        onFinishListener = listener
    }

    fun setOnGetVideoProgressListener(listener: OnGetVideoStatusListener) {
        this.onGetVideoStatusListener = listener
    }

    fun setSpeed(speed: Float) {
        // check throws IllegalStateException for zero or negative speed.
        check(speed > 0.0f) { "speed must be greater than 0" }
        this.speed = speed
        // Progress polling continues if already running, while executeNextAction cancels and
        // reposts the pending action with the new divisor.
        if (status == Status.PLAYING && !isBuffering) {
            updateProgress()
            startProgressUpdate()
            executeNextAction()
        }

        dispatcherListeners.forEach {
            it.onSetSpeed(speed)
        }
    }


    /**
     * 开始执行课件指令
     */
    fun start() {
        // When the current video is the first one, it is restarted from offset 0 before seek(0)
        // rebuilds the rest of the state.
        if (currentVideoAction != null && currentVideoAction == videos.firstOrNull()) {
            currentVideoAction?.let {
                it.seekTime = 0L
            }
            status = Status.PLAYING
            startAction(currentVideoAction)

        }
        //seek到0，执行开始时刻前的指令
        seek(0)

        dispatcherListeners.forEach {
            it.onStart()
        }
    }

    /**
     * Records the current video or camera action, then hands the action to every executor in
     * registration order.
     */
    private fun startAction(action: BaseAction?) {
        if (action != null) {
            if (action is HXVideoAction) {
                currentVideoAction = action
            }

            if (action is HXCameraAction) {
                lastCameraAction = action
            }

            actionExecutors.forEach {
                it.execute(action)
            }
        }
    }

    /**
     * The first post has no delay, so listeners get a progress value right away.
     */
    private fun startProgressUpdate() {
        if (!isProgressUpdating) {
            isProgressUpdating = true
            handler.post(progressUpdateRunnable)
        }
    }

    /**
     * 停止执行指令
     */
    private fun stopAction(action: BaseAction?) {
        // Resets the seek offset of a video or camera action so that a later start begins from 0
        // unless a seek sets it again.
        action?.let {
            if (it is HXVideoAction) {
                it.seekTime = 0L
            }

            if (it is HXCameraAction) {
                it.seekTime = 0L
            }

            actionExecutors.forEach { es ->
                es.stop(it)
            }
        }
    }

    /**
     * 终止
     */
    fun stop() {
        // Only the schedule indexes are reset; the current video, camera action and tracked
        // question are kept.
        status = Status.STOPPED
        currentActionIndex = -1
        nextActionIndex = -1
        isBuffering = false

        stopProgressUpdate()

        handler.removeCallbacksAndMessages(null)

        dispatcherListeners.forEach {
            it.onStop()
        }
    }

    private fun stopProgressUpdate() {
        isProgressUpdating = false
        handler.removeCallbacks(progressUpdateRunnable)
    }

    private fun updateProgress() {
        val currentProgress = getCurrentPosition()
        progressListeners.forEach {
            it.onProgressUpdate(currentProgress)
        }
    }

    /**
     * Like stop, but the indexes are kept and listeners get onError instead of onStop.
     */
    fun error() {
        status = Status.ERROR
        isBuffering = false
        stopProgressUpdate()
        handler.removeCallbacksAndMessages(null)

        dispatcherListeners.forEach {
            it.onError()
        }
    }

    enum class Status {
        IDLE,
        PLAYING,
        PAUSED,
        STOPPED,
        ERROR,
        DESTROYED
    }

    interface OnFinishListener {
        fun onFinish()
    }

    interface OnProgressUpdateListener {
        fun onProgressUpdate(position: Long)
    }

    /**
     * getCurrentPosition is the position inside the current video, in the same milliseconds as the
     * progress timeline, since it is added to earlier video durations and used for postDelayed.
     */
    interface OnGetVideoStatusListener {
        fun getCurrentPosition(): Int
        fun isErrorState(): Boolean
    }
}
