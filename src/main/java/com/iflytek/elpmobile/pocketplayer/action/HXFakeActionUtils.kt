/*
 * Turns raw recorded events and IM question events into a timeline laid over a list of videos,
 * with break time taken out. assembleActions drives the pipeline: it drops events that fall inside
 * a paired break_start/break_end span, merges and sorts the rest, and marks already-executed ones.
 * It then derives one BreakTimeInfo per paired break, moves later events back by the break time
 * before them, and keeps only events within the video span. Break markers pass through every step
 * unchanged. The break info step also writes the first video's start time into the room view
 * model, so each call has that side effect.
 */
package com.iflytek.elpmobile.pocketplayer.action

import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils
import com.iflytek.elpmobile.pocketplayer.view.fakelive.model.BreakTimeInfo
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel

import java.util.LinkedList
import kotlin.math.max

object HXFakeActionUtils {

    private const val TAG = "HXFakeActionUtils"

    /**
     * 组装事件列表（添加 isExecuted 标记）
     *
     * @param events 普通事件列表（来自 actions）
     * @param imEvents IM 互动题事件列表
     * @param videoActions 视频事件列表
     * @param executedEventIds 已执行的事件ID列表
     * @return 组装结果
     */
    @JvmStatic
    fun assembleActions(
        events: List<BaseAction>,
        imEvents: List<BaseAction> = emptyList(),
        videoActions: List<HXVideoAction>,
        executedEventIds: List<String>? = null
    ): AssembleActionsResult {
        // Without videos there is no time base, so no events and no break info are returned, even
        // when events is not empty.
        if (videoActions.isEmpty()) {
            return AssembleActionsResult(emptyList(), emptyList())
        }

        val sortedVideos = videoActions.sortedBy { it.startTimeStamp }
        // The earliest video start is the origin for every offset below; sorting by startTimeStamp
        // makes first() that earliest video.
        val firstVideoStartTime = sortedVideos.first().startTimeStamp
        // 使用原始事件（带真实时间戳），用于计算 breakTimeInfo
        val rawEvents = events.sortedBy { it.eventTimestamp }
        // Breaks are paired only from the normal events. Events strictly inside a break are
        // dropped before anything else, so they never reach the executed marking or the time
        // shift. IM events are filtered by the same spans but are not sorted first.
        val (filteredEvents, filteredImEvents) = filterEventsInBreak(rawEvents, imEvents)
        // Merging and then re-sorting by eventTimestamp places IM events among the normal ones.
        // calculateBreakTimeInfo depends on this order to pair each break_end with the latest
        // break_start before it.
        val allRawActions = sortActions(filteredEvents + filteredImEvents)

        // 标记已执行的事件（直接设置 isExecuted 字段）
        if (!executedEventIds.isNullOrEmpty()) {
            // A hash set makes each id lookup constant time, and duplicate ids do no harm. Sorting
            // and filtering copy only the lists, so the flag is set on the passed-in action
            // objects, and callers see isExecuted change on their own events.
            val executedIdSet = executedEventIds.toHashSet()
            allRawActions.forEach { action ->
                if (action is BaseEventAction && action.eventId in executedIdSet) {
                    action.isExecuted = true
                }
            }
        }
        // 使用原始事件计算 breakTimeInfo（传递第一个视频开始时间）
        val breakTimeInfoList = calculateBreakTimeInfo(allRawActions, firstVideoStartTime)
        // 调整事件时间：从事件时间中扣除曾经发生过的休息时间
        val adjustedEvents = adjustEventTimeAfterBreak(allRawActions, breakTimeInfoList, firstVideoStartTime)
        // 过滤：只保留视频时间轴范围内的事件
        val totalVideoDuration = sortedVideos.sumOf { it.duration }
        // The end is the first start plus the sum of all durations, not the last video's own end.
        // For example, videos starting at 1000 with durations 60000 and 30000 give an end of
        // 91000, whatever the second video's startTimeStamp is.
        val lastVideoEndTime = firstVideoStartTime + totalVideoDuration
        val finalEvents = filterEventsOutsideVideoRange(adjustedEvents, firstVideoStartTime, lastVideoEndTime)

        KDKTLogUtils.i(TAG, "assembleActions: firstVideoStartTime=$firstVideoStartTime, lastVideoEndTime=$lastVideoEndTime, totalVideoDuration=$totalVideoDuration")
        KDKTLogUtils.i(TAG, "assembleActions: 调整前事件数=${adjustedEvents.size}, 过滤后事件数=${finalEvents.size}")
        finalEvents.forEachIndexed { index, action ->
            if (action is BaseEventAction) {
                KDKTLogUtils.i(TAG, "assembleActions: [$index] eventType=${action.eventType}, eventId=${action.eventId}, eventTime=${action.eventTime}, isExecuted=${action.isExecuted}")
            }
        }

        // The returned break list is the one from calculateBreakTimeInfo, ordered by
        // offsetFromVideoStart, and its entries are not shifted.
        return AssembleActionsResult(finalEvents, breakTimeInfoList)
    }

    /**
     * 调整事件时间：减去已经发生过的休息时间
     * 规则：调整后的时间 = 原始时间 - 该时间点之前所有休息时间之和
     *
     * @param sortedActions 排序后的原始事件列表
     * @param breakTimeInfoList 每次休息计算的 BreakTimeInfo（offsetFromVideoStart 为导播视角偏移）
     * @param firstVideoStartTime 第一个视频的原始开始时间戳（毫秒）
     * @return 调整后的事件列表
     */
    private fun adjustEventTimeAfterBreak(
        sortedActions: List<BaseAction>,
        breakTimeInfoList: List<BreakTimeInfo>,
        firstVideoStartTime: Long
    ): List<BaseAction> {
        // With no paired breaks, the sorted list is returned as it is, with no copies made.
        if (breakTimeInfoList.isEmpty()) return sortedActions

        return sortedActions.map { action ->
            // break 事件保持原样，不做调整
            if (isBreakEvent(action)) {
                // Break markers are not shifted, so they keep their raw times while the events
                // around them move back.
                return@map action
            }

            // 计算该事件发生时，之前所有休息时间的总和
            val actionDirectorOffset = action.eventTimestamp - firstVideoStartTime
            val totalBreakTimeBeforeThisEvent = breakTimeInfoList.sumOf { breakInfo ->
                // 如果事件在本次休息之后，则需要扣除本次休息时间
                if (breakInfo.rawOffsetFromVideoStart < actionDirectorOffset) {
                    breakInfo.breakDuration
                } else {
                    0L
                }
            }

            // Only BaseEventAction gets its eventTime changed here; other action types, and events
            // before every break, pass through unchanged. The shift is written to a copy, so the
            // caller's event objects keep their raw eventTime.
            if (totalBreakTimeBeforeThisEvent > 0 && action is BaseEventAction) {
                // 需要调整时间
                val adjustedAction = cloneAction(action)
                adjustedAction.eventTime = action.eventTime - totalBreakTimeBeforeThisEvent

                adjustedAction
            } else {
                action
            }
        }
    }

    /**
     * 计算每次休息的 BreakTimeInfo
     * 配对 break_start 和 break_end，计算每次休息的时间长度
     * offsetFromVideoStart 表示"导播视角"偏移（需要扣除之前所有休息时间）
     *
     * @param sortedActions 排序后的原始事件列表
     * @param firstVideoStartTime 第一个视频的开始时间戳（毫秒）
     * @return BreakTimeInfo 列表，按 offsetFromVideoStart 排序
     */
    private fun calculateBreakTimeInfo(
        sortedActions: List<BaseAction>,
        firstVideoStartTime: Long
    ): List<BreakTimeInfo> {
        val breakTimeInfoList = mutableListOf<BreakTimeInfo>()

        // 将原始视频开始时间赋值给 ViewModel
        val roomViewModel = ViewModelUtils.getViewModelNonNull(
            HXRoomViewModel::class.java,
            HXRoomViewModel()
        )
        // Each time this runs, the first video's raw start time is stored on the HXRoomViewModel
        // that ViewModelUtils returns.
        roomViewModel.fakeLiveOriginalStartTime = firstVideoStartTime

        // 使用栈来处理可能的嵌套休息
        val breakStartStack = LinkedList<BaseAction>()

        // 累计之前所有休息时间
        var cumulativeBreakTime = 0L

        // Pairing relies on the list being sorted by eventTimestamp. A break_end with no open
        // start is ignored. A break_start that never gets an end stays on the stack and yields no
        // entry.
        sortedActions.forEach { action ->
            if (action is BaseEventAction) {
                when (action.eventType) {
                    "break_start" -> {
                        // 记录休息开始
                        breakStartStack.push(action)
                    }
                    "break_end" -> {
                        // 配对：找到最近的未配对 break_start
                        if (breakStartStack.isNotEmpty()) {
                            // Popping the latest open start pairs nested breaks from the inside
                            // out: with start A, then start B, then an end, B is paired with that
                            // end, and a later end pairs with A.
                            val startAction = breakStartStack.pop() as BaseEventAction
                            val breakDuration = action.eventTimestamp - startAction.eventTimestamp
                            // offsetFromVideoStart：需要扣除之前所有休息时间（导播视角偏移）
                            val breakStartDirectorOffset = startAction.eventTimestamp - firstVideoStartTime
                            // The adjusted offset subtracts the durations of breaks already
                            // closed. Example: the first video starts at 1000, and a break from
                            // 11000 to 21000 gives duration 10000, with raw and adjusted offset
                            // both 10000. A following break from 41000 to 46000 gives duration
                            // 5000, raw offset 40000 and adjusted offset 30000.
                            val adjustedBreakStartOffset = breakStartDirectorOffset - cumulativeBreakTime

                            breakTimeInfoList.add(
                                BreakTimeInfo(
                                    adjustedBreakStartOffset,
                                    breakStartDirectorOffset,
                                    breakDuration
                                )
                            )
                            // 累计本次休息时间
                            cumulativeBreakTime += breakDuration
                        }
                    }
                }
            }
        }

        // 按开始时间排序（确保顺序正确）
        return breakTimeInfoList.sortedBy { it.offsetFromVideoStart }
    }

    /**
     * 深拷贝事件
     */
    private fun cloneAction(original: BaseEventAction): BaseEventAction {
        // A new instance is built so that adjustEventTimeAfterBreak can change eventTime without
        // touching the input event. HXCameraAction keeps its video fields, while any other
        // subclass comes back as a plain BaseEventAction with only the shared fields.
        return when (original) {
            is HXCameraAction -> {
                HXCameraAction().apply {
                    eventType = original.eventType
                    eventTime = original.eventTime
                    eventId = original.eventId
                    expectTime = original.expectTime
                    extraData = original.extraData
                    startTimeStamp = original.startTimeStamp
                    endTimeStamp = original.endTimeStamp
                    url = original.url
                    duration = original.duration
                    seekTime = original.seekTime
                    isExecuted = original.isExecuted
                }
            }
            else -> {
                BaseEventAction().apply {
                    eventType = original.eventType
                    eventTime = original.eventTime
                    eventId = original.eventId
                    expectTime = original.expectTime
                    extraData = original.extraData
                    isExecuted = original.isExecuted
                }
            }
        }
    }

    /**
     * 补全互斥事件
     * 当新的开始事件到来时，如果前一个开始事件没有对应的结束事件，
     * 则补全一个结束事件，时间 = 开始事件时间 + 期望时间；
     * 若期望时间无效或结果不早于新开始事件时间，则取 max(新开始事件时间 - 5秒, 开始事件时间)
     *
     * @param sortedActions 已排序的事件列表
     * @return 补全结束事件后的事件列表
     */
    private fun completeMutualExclusiveEvents(sortedActions: List<BaseAction>): List<BaseAction> {
        val mutualExclusivePairs = mapOf(
            "oral_exercise_start" to "oral_exercise_end",
            "exercise_start" to "exercise_end",
            "exercise_card_start" to "exercise_card_end",
            "exercise_card_start_topic" to "exercise_card_end"
        )

        // 定义可忽略前一个开始事件的新事件类型（如果新事件是某个结束类型，则忽略对应开始事件）
        val ignoreStartEventMap = mapOf(
            "exercise_end" to setOf("exercise_start"),
            "oral_exercise_end" to setOf("oral_exercise_start"),
            "exercise_card_end" to setOf("exercise_card_start", "exercise_card_start_topic")
        )

        val result = mutableListOf<BaseAction>()
        var pendingStartEvent: BaseAction? = null

        for (action in sortedActions) {
            // 只处理 BaseEventAction 类型
            if (action !is BaseEventAction) {
                result.add(action)
                continue
            }

            val eventType = action.eventType

            // 检查当前事件是否是开始事件
            if (eventType in mutualExclusivePairs.keys) {
                // 如果有挂起的开始事件需要补全结束事件
                if (pendingStartEvent != null) {
                    val pendingUncheck = pendingStartEvent
                    val pendingAction = pendingUncheck as BaseEventAction?
                    val expectedEndType = mutualExclusivePairs[pendingAction!!.eventType]
                    if (expectedEndType != null) {
                        // 计算结束事件时间：默认取 开始事件时间+期望时间
                        var endTime = pendingAction!!.eventTime + pendingAction!!.expectTime
                        // 如果 expectTime 为 0 或无效，或结束时间 >= 当前开始事件时间，则设置到当前事件前 5 秒（不早于挂起事件时间）
                        if (pendingAction!!.expectTime <= 0 || endTime >= action.eventTime) {
                            endTime = max(action.eventTime - 5000, pendingAction!!.eventTime)
                        }

                        // 补全结束事件
                        val compensatedEndEvent = BaseEventAction().apply {
                            this.eventType = expectedEndType
                            this.eventTime = endTime
                            this.eventId = pendingAction.eventId
                        }

                        result.add(compensatedEndEvent)
                        KDKTLogUtils.i(TAG, "completeMutualExclusiveEvents: 补全结束事件 type=$expectedEndType, eventId=${pendingAction.eventId}, time=$endTime")
                    }
                }
                // 记录当前开始事件为挂起状态，等待下一个结束事件
                pendingStartEvent = action
            }

            // 如果新事件是某个结束类型，检查是否需要忽略该结束事件对应的开始事件
            if (eventType in ignoreStartEventMap.keys) {
                val ignoreStartTypes = ignoreStartEventMap[eventType]
                // 如果有 pendingStartEvent 且是在忽略列表中，则清除 pendingStartEvent
                if (pendingStartEvent != null) {
                    if ((pendingStartEvent as BaseEventAction).eventType in ignoreStartTypes!!) {
                        pendingStartEvent = null
                    }
                }
            }

            result.add(action)
        }

        return result
    }

    /**
     * 过滤位于休息时间内的事件
     *
     * @param normalEvents 普通事件（来自 actions）
     * @param imEvents IM 互动题事件
     * @return Pair<过滤后普通事件, 过滤后IM事件>
     */
    private fun filterEventsInBreak(
        normalEvents: List<BaseAction>,
        imEvents: List<BaseAction>
    ): Pair<List<BaseAction>, List<BaseAction>> {
        // 配对 break_start 和 break_end 构建休息区间列表
        val breakPeriods = mutableListOf<Pair<Long, Long>>()  // [(start, end), ...]
        // Spans are built the same way as in calculateBreakTimeInfo: a stack pairs each break_end
        // with the latest open break_start, and unmatched markers add no span.
        val breakStartStack = LinkedList<BaseAction>()

        for (action in normalEvents) {
            if (action is BaseEventAction) {
                when (action.eventType) {
                    "break_start" -> {
                        breakStartStack.push(action)
                    }
                    "break_end" -> {
                        if (breakStartStack.isNotEmpty()) {
                            val startAction = breakStartStack.pop() as BaseEventAction
                            breakPeriods.add(startAction.eventTimestamp to action.eventTimestamp)
                        }
                    }
                }
            }
        }

        // Without spans, both lists are returned as given, with the IM events still unsorted.
        if (breakPeriods.isEmpty()) {
            return normalEvents to imEvents
        }

        // 判断时间戳是否在任何休息区间内
        fun isInBreak(timestamp: Long): Boolean {
            // Both bounds are exclusive. With a span from 11000 to 21000, events at exactly 11000
            // or 21000 stay and an event at 15000 is dropped.
            return breakPeriods.any { (start, end) ->
                timestamp > start && timestamp < end
            }
        }

        // 过滤事件（break_start/break_end 本身不过滤）
        val filteredNormalEvents = normalEvents.filter { event ->
            isBreakEvent(event) || !isInBreak(event.eventTimestamp)
        }

        // IM events get no exemption for break markers, and breaks recorded only among IM events
        // form no span.
        val filteredImEvents = imEvents.filter { event ->
            !isInBreak(event.eventTimestamp)
        }

        return filteredNormalEvents to filteredImEvents
    }

    /**
     * 过滤出现在视频范围之外的事件
     * 视频时间轴范围：[firstVideoStartTime, lastVideoEndTime]
     * 休息事件（break_start/break_end）始终保留
     *
     * @param events 待过滤的事件列表
     * @param firstVideoStartTime 第一个视频的开始时间戳（毫秒）
     * @param lastVideoEndTime 最后一个视频的结束时间戳（毫秒）
     * @return 过滤后的事件列表
     */
    private fun filterEventsOutsideVideoRange(
        events: List<BaseAction>,
        firstVideoStartTime: Long,
        lastVideoEndTime: Long
    ): List<BaseAction> {
        // Break markers skip the range check, so they are kept even when they fall outside the
        // videos.
        return events.filter { event ->
            // break 事件永远保留（包括 break_start/break_end）
            if (isBreakEvent(event)) {
                return@filter true
            }
            // 判断事件时间是否在视频范围内
            when (event) {
                is BaseEventAction -> {
                    // The range is inclusive at both ends. eventTimestamp is eventTime, so an
                    // event after a break is checked by its shifted time.
                    event.eventTimestamp in firstVideoStartTime..lastVideoEndTime
                }
                else -> {
                    event.eventTimestamp in firstVideoStartTime..lastVideoEndTime
                }
            }
        }
    }

    /**
     * 排序事件列表，按时间戳升序排列
     *
     * @param actions 待排序的事件列表
     * @return 排序后的事件列表
     */
    private fun sortActions(actions: List<BaseAction>): List<BaseAction> {
        // sortedBy is stable, so events with equal timestamps keep their input order; after the
        // merge in assembleActions, normal events come before IM events at the same time.
        return actions.sortedBy { it.eventTimestamp }
    }

    /**
     * 判断是否休息结束事件
     */
    fun isBreakEndEvent(action: BaseAction): Boolean {
        return action is BaseEventAction && action.eventType == "break_end"
    }

    /**
     * 判断是否休息事件（开始或结束）
     */
    fun isBreakEvent(action: BaseAction): Boolean {
        // These checks look at eventType only, so any BaseEventAction subclass carrying
        // break_start or break_end counts as a break.
        return isBreakStartEvent(action) || isBreakEndEvent(action)
    }

    /**
     * 判断是否休息开始事件
     */
    fun isBreakStartEvent(action: BaseAction): Boolean {
        return action is BaseEventAction && action.eventType == "break_start"
    }

    /**
     * 毫秒转 00:00 格式
     */
    fun ms2min(ms: Long): String {
        // Integer division drops the milliseconds, and minutes are not carried into hours: 125000
        // gives 02:05 and 3725000 gives 62:05.
        val seconds = ms / 1000
        val mm = seconds / 60
        val ss = seconds % 60
        val mmStr = if (mm < 10) "0$mm" else "$mm"
        val ssStr = if (ss < 10) "0$ss" else "$ss"
        return "$mmStr:$ssStr"
    }

    /**
     * 计算视频事件总时长
     */
    fun getTotalDuration(actions: List<BaseAction>): Long {
        var totalDuration = 0L
        // Only HXVideoAction entries count, by their eventDuration; other actions are skipped, and
        // an empty list gives 0.
        actions.forEach { action ->
            if (action is HXVideoAction) {
                totalDuration += action.eventDuration
            }
        }
        return totalDuration
    }
}
