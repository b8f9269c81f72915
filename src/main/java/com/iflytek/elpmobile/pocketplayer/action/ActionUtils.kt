/*
 * Builds a single timestamp-sorted play queue from recorded video segments, question and
 * answer-sheet events and camera clips, and converts between playback progress and recorded event
 * time. Events are first filtered to those inside some video segment. Camera events then take
 * their times and URL from a matching camera clip. Missing closing events are synthesised from a
 * stack of still-open start events. The progress helpers treat the video segments, in list order,
 * as one continuous timeline made by summing each segment's eventDuration, and assembleDots turns
 * the paired question events into percentage positions and widths on that timeline.
 */
package com.iflytek.elpmobile.pocketplayer.action

import com.iflytek.elpmobile.pocketplayer.view.dot.Dot
import java.util.LinkedList
import kotlin.math.max

object ActionUtils {



    /** filter those events that are not within video range */
    private fun filterEventsWithinVideoRange(videoActions: List<HXVideoAction>, events: List<BaseAction>): List<BaseAction> {
        val needSaveList = mutableListOf<BaseAction>()
        events.forEach { event ->

            if (videoActions.any { videoAction ->

                        event.eventTimestamp >= videoAction.startTimeStamp &&

                        event.eventTimestamp <= videoAction.endTimeStamp
                    }) {

                needSaveList.add(event)

            }
        }

        return needSaveList
    }

    /**
     * Runs the video-range filter first, then handles camera actions: each one is overwritten in
     * place with the start, end, url and duration of the first camera clip whose range contains
     * its timestamp, or dropped when none does; other events pass unchanged.
     */
    private fun filterEvents(videoActions: List<HXVideoAction>, events: List<BaseAction>, camera: List<HXPlaybackCameraVideo>): List<BaseAction> {
        val filterList = filterEventsWithinVideoRange(videoActions, events)
        val needSaveList = mutableListOf<BaseAction>()

        filterList.forEach { event ->

            var isNeedSave = true
            if (event is HXCameraAction) {

                val  cameraAction = camera.firstOrNull { video ->
                    event.eventTimestamp in video.startTimeStamp..video.endTimeStamp
                }

                if (cameraAction != null) {

                    event.apply {
                        startTimeStamp = cameraAction.startTimeStamp
                        endTimeStamp = cameraAction.endTimeStamp
                        url = cameraAction.url
                        duration = cameraAction.duration
                    }

                } else {
                    // 没有匹配的摄像头视频, 应过滤掉
                    isNeedSave = false
                }
            }

            if (isNeedSave) {
                needSaveList.add(event)
            }

        }
        return needSaveList
    }

    // 排序（按时间戳）
    fun sortActions(actions: List<BaseAction>): List<BaseAction> {
        return actions.sortedBy { it.eventTimestamp }
    }

    // 填充缺失的 qend/cardend
    fun fillQuestionEvent(actions: List<BaseAction>): List<BaseAction> {

        val resultList = mutableListOf<BaseAction>()
        val unClosedQuestionEvents = LinkedList<BaseQuestionAction>()

        val videoActions = actions.filterIsInstance<HXVideoAction>()
        val questionActions = actions.filterIsInstance<BaseQuestionAction>()

        questionActions.forEach { action ->

            when (action.eventType) {
                "exercise_start", "exercise_card_start" -> {
                    unClosedQuestionEvents.push(action)
                    resultList.add(action)

                }
                "exercise_end", "exercise_card_end" -> {
                    if (unClosedQuestionEvents.isNotEmpty() && unClosedQuestionEvents.last() is BaseQuestionAction) {
                        resultList.add(action)
                        unClosedQuestionEvents.pop()
                    }
                    // 没有配对, 丢弃
                }
                else -> {
                    resultList.add(action)
                }
            }
        }

        // 处理没有配对的事件
        while (!unClosedQuestionEvents.isEmpty()) {
            val qAction = unClosedQuestionEvents.pop()
            var endTimestamp = qAction.eventTime + qAction.expectTime

            // 如果预期时长为 0 (不合理), 则用下一个动作的时间作为结束时间
            if (qAction.expectTime == 0) {
                // The next action is looked up by position in the input list, so the input should
                // already be sorted for this to be the following event in time.
                val nextAction = actions.getOrNull(actions.indexOf(qAction) + 1)
                if (nextAction != null) {
                    endTimestamp = nextAction.eventTimestamp
                }

            }

            // 结束时间不能超过这道题所在的视频
            val belongVideo = videoActions.firstOrNull { video ->
                qAction.eventTime in video.startTimeStamp..video.endTimeStamp
            }
            if (belongVideo != null && endTimestamp > belongVideo.endTimeStamp) {
                endTimestamp = belongVideo.endTimeStamp
            }

            if (qAction is HXQuestionAction) {
                resultList.add(HXQuestionAction().apply {
                    eventType = "exercise_end"
                    eventTime = endTimestamp
                })
            } else if (qAction is HXAnswerSheetAction) {
                resultList.add(HXAnswerSheetAction().apply {
                    eventType = "exercise_card_end"
                    eventTime = endTimestamp
                })
            }
        }

        return resultList
    }

    /**
     * Returns the first video whose inclusive range contains the action's timestamp, or null when
     * the action falls in a gap or outside all videos.
     */
    private fun findBelongVideo(action: BaseAction, videoActions: List<HXVideoAction>): HXVideoAction? {
        return videoActions.firstOrNull { videoAction ->
            action.eventTimestamp in videoAction.startTimeStamp..videoAction.endTimeStamp
        }

    }

    /**
     * Scans backwards from the action's position in the list and returns the nearest earlier
     * camera action; null if the action is first, absent, or has no camera action before it.
     */
    private fun findPreviousCameraAction(actions: List<BaseAction>, currentAction: HXCameraAction): HXCameraAction? {
        val startIndex = actions.indexOf(currentAction)
        if (startIndex <= 0) return null

        // 从当前动作的前一个索引开始，向前遍历
        for (i in startIndex - 1 downTo 0) {
            if (actions[i] is HXCameraAction) {
                return actions[i] as HXCameraAction
            }
        }


        return null
    }


    /**
     * Mirror of the backward search: returns the nearest later camera action, or null when the
     * action is last or none follows.
     */
    private fun findNextCameraAction(actions: List<BaseAction>, currentAction: HXCameraAction): HXCameraAction? {
        val startIndex = actions.indexOf(currentAction)
        if (startIndex >= actions.size - 1) return null

        // 从当前动作的下一个索引开始，向后遍历
        for (i in startIndex + 1 ..< actions.size ) {
            if (actions[i] is HXCameraAction) {
                return actions[i] as HXCameraAction
            }
        }

        return null
    }

    /**
     * Returns the action's startTimeStamp unchanged when it lies inside a video; when it falls
     * strictly inside a gap between two consecutive videos (sorted by start), it is moved forward
     * to the start of the later video. Times before the first video or after the last are kept as
     * they are.
     */
    private fun getCreateEventStartTime(videoActions: List<HXVideoAction>, action: HXCameraAction): Long {
        var createEventStartTime = action.startTimeStamp
        // 判断 action.startTimeStamp 是不是在 videos 的连续时间段内
        val belongVideo = videoActions.firstOrNull { videoAction ->

            videoAction.startTimeStamp <= action.startTimeStamp &&
                    videoAction.endTimeStamp >= action.startTimeStamp

        }

        if (belongVideo == null) {
            // 在视频段的空隙之间
            val sortedVideoActions = videoActions.sortedBy { it.startTimeStamp }

            // 创建 event 的开始时间不能为空隙, 修改为紧邻最近的下一个视频的 startTimeStamp
            for (index in 0 ..< sortedVideoActions.size - 1) {

                val beforeVideoGapEdge = sortedVideoActions[index]
                val afterVideoGapEdge = sortedVideoActions[index + 1]

                if (action.startTimeStamp > beforeVideoGapEdge.endTimeStamp &&
                    action.startTimeStamp < afterVideoGapEdge.startTimeStamp
                ) {
                    createEventStartTime = afterVideoGapEdge.startTimeStamp
                }
            }


        }

        return createEventStartTime
    }

    @JvmStatic
    fun assembleCameraTime(cameras: List<HXPlaybackCameraVideo>): List<HXPlaybackCameraVideo> {

        cameras.forEach { camera ->
            // 时间整体提前 2 秒, 不小于 0
            val earlySeconds = 2_000L

            camera.apply {
                startTimeStamp = max(0L, startTimeStamp - earlySeconds)
                endTimeStamp = max(0L, endTimeStamp- earlySeconds)
            }


        }

        return cameras
    }

    /**
     * Produces only camera events, and only those inside some video. Open camera_start events sit
     * on a stack whose head is the most recent start.
     */
    private fun fillCameraEvent(actions: List<BaseAction>): List<BaseAction> {

        val resultList = mutableListOf<BaseAction>()

        val videoActions = actions.filterIsInstance<HXVideoAction>()
        val cameraEvents = actions.filterIsInstance<HXCameraAction>()

        val unClosedCameras = java.util.LinkedList<HXCameraAction>()

        cameraEvents.forEach { cameraEvent ->
            when(cameraEvent.eventType) {

                "camera_start" -> {

                    findBelongVideo(cameraEvent, videoActions)?.let { belongVideo ->

                        unClosedCameras.push(cameraEvent)
                        resultList.add(cameraEvent)
                    }
                }
                "camera_end" -> {
                    findBelongVideo(cameraEvent, videoActions)?.let { belongVideo ->

                        if (unClosedCameras.isNotEmpty() && unClosedCameras.first().url  == cameraEvent.url) {
                            resultList.add(cameraEvent)
                            unClosedCameras.pop()
                        } else {

                            // 补建的开始事件时间取所属视频开始时间与上一个 cameraAction 时间中的较大者
                            var createEventStartTime = belongVideo.startTimeStamp
                            val previousCamera = findPreviousCameraAction(actions, cameraEvent)
                            if (previousCamera != null) {
                                // Example: video starts at 10000 and the previous camera action's
                                // eventTime is 12000, so the synthesised start gets 12000; with no
                                // previous camera action it gets 10000.
                                createEventStartTime = belongVideo.startTimeStamp.coerceAtLeast(previousCamera.eventTime)
                            }

                            val cameraStartEvent = HXCameraAction().apply {
                                eventType = "camera_start"
                                eventTime = createEventStartTime
                                startTimeStamp = cameraEvent.startTimeStamp
                                url = cameraEvent.url
                            }

                            resultList.add(cameraStartEvent)
                            resultList.add(cameraEvent)

                        }



                    }

                }
            }

        }

        return resultList
    }


    @JvmStatic
    fun assembleActions(videoActions: List<HXVideoAction>, events: List<BaseAction>, camera: List<HXPlaybackCameraVideo>): List<BaseAction> {

        val playQueue = mutableListOf<BaseAction>()
        playQueue.addAll(videoActions)
        playQueue.addAll(filterEvents(videoActions, events, camera))

        val sortedQueue = sortActions(playQueue)


        // 补齐事件
        val fillEvents = fillQuestionEvent(sortedQueue)
        val fillCameraEvents = fillCameraEvent(sortedQueue)
        val finalQueue = mutableListOf<BaseAction>()
            .apply {
                addAll(videoActions)
                addAll(camera)
                addAll(fillEvents)
                addAll(fillCameraEvents)
            }

        return sortActions(finalQueue)
    }

    @JvmStatic
    fun assembleActions(videoActions: List<HXVideoAction>, events: List<BaseAction>): List<BaseAction> {
        val playQueue = mutableListOf<BaseAction>()
        playQueue.addAll(videoActions)
        playQueue.addAll(filterEventsWithinVideoRange(videoActions, events))

        val sorted = sortActions(playQueue)


        // 补齐事件
        val fillEvents = fillQuestionEvent(sorted)
        val finalQueue = mutableListOf<BaseAction>()
            .apply {
                addAll(videoActions)
                addAll(fillEvents)
            }
        return sortActions(finalQueue)
    }

    /**
     * Sums eventDuration of the video actions only, which is the length of the continuous playback
     * timeline the progress helpers use.
     */
    fun getTotalDuration(actions: List<BaseAction>): Long {
        var totalDuration = 0L
        actions.forEach {
            if (it is HXVideoAction) {
                totalDuration += it.eventDuration
            }
        }

        return totalDuration
    }

    /**
     * Returns the summed duration of the videos listed before the video that contains the action,
     * or before the action itself when it is a video; 0 when no containing video is found.
     */
    fun getTotalDurationBeforeAction(action: BaseAction, videoActions: List<HXVideoAction>): Long {
        if (!videoActions.contains(action)) {
            // 当前传入的 action 不是 videoAction, 取其所在视频之前的所有视频时长
            val index = videoActions.indexOfFirst {
                action.eventTimestamp in it.startTimeStamp..it.endTimeStamp
            }

            if (index == -1) return 0
            return videoActions.subList(0, index).sumOf { it.eventDuration }
        }

        val index = videoActions.indexOf(action)
        if (index == -1) return 0
        return videoActions.subList(0, index).sumOf { it.eventDuration }
    }


    /**
     * Converts timeline progress into an offset within the current video by subtracting the
     * durations of the videos fully before it. Example: durations 10, 20 and 30 with progress 25
     * give 25 - 10 = 15.
     */
    fun convertProgressToVideoProgress(progress: Long, videoActions: List<HXVideoAction>): Long {
        val limitProgress = getAccumulatedVideoDurationBeforeProgress(progress, videoActions)

        return progress - limitProgress
    }

    /**
     * Maps timeline progress back to a recorded timestamp. With durations 10, 20 and 30, progress
     * 25 gives index 0 and offset 15, so the result is video 1's startTimeStamp + 15. Progress 5
     * gives index -1, so the result is video 0's start + 5.
     */
    fun convertProgressTimeToEventTime(progressTime: Long, videoActions: List<HXVideoAction>): Long {

        var startTime: Long
        var videoProgressTime: Long

        val progressInActions = progressTime
        val videoIndex = getIndexOfLastVideoBeforeProgress(progressInActions, videoActions)
        if (videoIndex >= 0) {
            videoProgressTime = getAccumulatedVideoDurationBeforeProgress(progressInActions, videoActions)
            videoProgressTime = progressInActions - videoProgressTime

            // Past the last video there is no next segment, so the overflow is added to the last
            // video's end.
            startTime = videoActions.getOrNull(videoIndex + 1)?.startTimeStamp ?: videoActions[videoIndex].endTimeStamp

        } else {
            if (videoActions.isEmpty()) {
                return progressInActions
            }

            startTime = videoActions[0].startTimeStamp
            videoProgressTime = progressInActions
        }

        return startTime + videoProgressTime
    }

    /**
     * Returns the index of the last video that ends strictly before progress, or -1 when progress
     * falls within the first video. Example: durations 10, 20 and 30 with progress 25: the sum
     * reaches 30 at index 1, so it returns 0. Progress exactly 10 returns -1. Progress beyond the
     * total returns size - 1.
     */
    fun getIndexOfLastVideoBeforeProgress(progress: Long, videos: List<HXVideoAction>): Int {
        var sum = 0L
        videos.onEachIndexed { index, video ->
            sum += video.eventDuration
            if (sum >= progress) {
                return index - 1
            }
        }

        return videos.size - 1
    }

    /**
     * Sums durations while the running total stays below progress. Durations 10, 20 and 30 with
     * progress 25 give 10. The labelled run block lets the return leave the forEach early without
     * leaving the function.
     */
    fun getAccumulatedVideoDurationBeforeProgress(progress: Long, videos: List<HXVideoAction>): Long {
        var result = 0L

        run breaker@{
            videos.forEach { video ->
                val newResult = result + video.eventDuration
                if (newResult >= progress) {
                    return@breaker
                }
                result = newResult
            }
        }

        return result
    }

    /**
     * Timeline position of an event: the durations of the videos before its video plus its offset
     * from that video's start. An action in no video is offset from 0.
     */
    fun getActionProgressInActions(videoActions: List<HXVideoAction>, action: BaseAction): Long {
        // 事件在哪个视频片段
        val videoAction = videoActions.firstOrNull { video ->
            action.eventTimestamp in video.startTimeStamp..video.endTimeStamp
        }

        val videoOffset = videoAction?.startTimeStamp ?: 0L
        return getTotalDurationBeforeAction(action, videoActions) + (action.eventTimestamp - videoOffset)
    }

    fun isQuestionEvent(action: BaseAction): Boolean {
        // Covers only plain question start and end events; answer-sheet events are not included.
        return (action is BaseQuestionAction) && (action.eventType == "exercise_start" || action.eventType == "exercise_end")
    }

    fun isQuestionStartEvent(action: BaseAction): Boolean {
        return action is BaseQuestionAction && (action.eventType == "exercise_card_start" || action.eventType == "exercise_start")

    }

    fun isAnswerSheetEvent(action: BaseAction): Boolean {
        return action is BaseQuestionAction && (action.eventType == "exercise_card_start" || action.eventType == "exercise_card_end")

    }

    /**
     * Pairs each end with the most recently opened start (LIFO), so nested pairs match innermost
     * first. Both position and width are percentages of totalDuration. Example: totalDuration
     * 60000, a start at timeline position 15000 and an end 3000 ms later give progress 25 and
     * width 5.
     */
    fun assembleDots(actions: List<BaseAction>, totalDuration: Long): List<Dot> {
        val dots = mutableListOf<Dot>()

        val startEventQueue = LinkedList<BaseQuestionAction>()

        val questions = actions.filterIsInstance<BaseQuestionAction>()
        val videoActions = actions.filterIsInstance<HXVideoAction>()
        questions.forEach { question ->

            when (question.eventType) {

                "exercise_card_start", "exercise_start" -> {
                    startEventQueue.push(question)
                }
                "exercise_card_end", "exercise_end" -> {
                    // Ends with no open start are skipped and produce no dot.
                    if (startEventQueue.isNotEmpty()) {
                        val startEvent = startEventQueue.pop()
                        val pairEvent = question

                        // Dot 宽度由两个动作时间差及 totalDuration 计算得到
                        val dotWidthRatio = ((pairEvent.eventTimestamp - startEvent.eventTimestamp) * 100 / totalDuration.toFloat())

                        dots.add(Dot().apply {
                            // 进度位置根据所有视频长度总和, 及 event 时间戳计算出的位置
                            progress = getActionProgressInActions(videoActions, startEvent) * 100f / totalDuration
                            widthRatio = dotWidthRatio
                        })
                    }
                }
            }
        }

        // 有未闭合的题, 预期时长作为区间长度
        while (!startEventQueue.isEmpty()) {
            val startEvent = startEventQueue.pop()
            val pairEvent = startEvent
            val dotWidthRatio = (pairEvent.expectTime * 100 / totalDuration.toFloat())

            dots.add(Dot().apply {
                progress = getActionProgressInActions(videoActions, startEvent) * 100f / totalDuration
                widthRatio = dotWidthRatio
            })
        }
        return dots
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds; 125000 becomes "02:05". Minutes are
     * not wrapped into hours, so 3600000 gives "60:00".
     */
    fun ms2min(ms: Long): String {
        val s = ms / 1000
        val second = s % 60
        val min = s / 60

        return (if (min < 10) "0$min" else min.toString()) + ":" + if (second < 10) "0$second" else second
    }


}
