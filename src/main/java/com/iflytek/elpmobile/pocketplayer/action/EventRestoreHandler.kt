/*
 * Brings a viewer who joins mid-playback up to date by reissuing events through the caller's
 * onExecute callback. restoreState first replays start events of paired activities that have begun
 * but not yet ended. It then replays the latest occurrence of each standalone event type.
 * EventMatcher supplies positions and start/end pairing, while EventStateManager records what was
 * already sent, so repeated calls skip those events. getPassedEndEvents is the counterpart: it
 * returns triggered starts whose ends now lie behind the position and clears their records, unless
 * another instance of the same kind is still running.
 */
package com.iflytek.elpmobile.pocketplayer.action

import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils

/**
 * 事件恢复处理器
 * 
 * 负责恢复"插班生"状态和已过结束时间的事件。
 */
class EventRestoreHandler(
    private val actions: List<BaseAction>,
    private val eventMatcher: EventMatcher,
    private val stateManager: EventStateManager
) {
    
    companion object {
        private const val TAG = "HXFakeActionDispatcher2"
    }
    
    /**
     * 恢复"插班生"状态：为开始太久远但还未结束的活动事件补发开始事件
     * 
     * 核心原则：
     * 1. 如果结束事件开始时间在当前进度之后（或没有结束事件），需要调起开始事件
     * 2. 如果结束事件开始时间在当前进度之前，说明事件已结束，不处理
     *
     * @param currentPosition 当前播放位置
     * @param onExecute 执行回调
     * @return 触发的事件数量
     */
    private fun restorePairedEvents(currentPosition: Long, onExecute: (BaseAction) -> Unit): Int {
        // Per-call dedupe keyed by "type_id"; a null id yields the key "type_null", so all null-id
        // starts of one type collapse to one.
        val triggeredEvents = mutableSetOf<String>()

        for ((index, action) in actions.withIndex()) {
            if (action !is BaseEventAction) continue

            val eventType = action.eventType
            if (!eventMatcher.isStartEventType(eventType)) continue

            // Also seeds the matcher's position cache; the early break below assumes actions are
            // ordered by position.
            val startPosition = eventMatcher.getPosition(action)
            
            // 如果开始事件还没到达，后面的事件也不需要处理（按时间排序）
            if (startPosition > currentPosition) break

            // 查找对应的结束事件
            val endEvent = eventMatcher.findEndEvent(action)
            val hasEndEvent = endEvent != null
            // -1 means no end exists, and endEventPassed is then false, so an open-ended start is
            // always reissued. Example: start 10, end 50, current 30 is reissued; current 60 is
            // skipped.
            val endPosition = if (hasEndEvent) eventMatcher.getPosition(endEvent!!) else -1L
            
            // 检查结束事件是否已经到达当前进度之前（即已经结束）
            val endEventPassed = hasEndEvent && endPosition <= currentPosition

            // Logged before the skip checks, so every start at or before the current position
            // appears in the log.
            KDKTLogUtils.i(TAG, "restoreStateForLateUser: 检查事件 index=$index, " +
                    "eventType=$eventType, eventId=${action.eventId}, " +
                    "pos=$startPosition, currentPos=$currentPosition, " +
                    "hasEnd=$hasEndEvent, endPos=$endPosition, endPassed=$endEventPassed, " +
                    "isExecuted=${action.isExecuted}, inTriggered=${stateManager.isPairedEventTriggered(eventType, action.eventId)}")

            // 跳过已经执行过的事件（正常执行过的）
            if (action.isExecuted) {
                // Starts that ran during normal playback already put the activity on screen.
                continue
            }

            // 跳过已触发的事件
            if (stateManager.isPairedEventTriggered(eventType, action.eventId)) {
                KDKTLogUtils.i(TAG, "restoreStateForLateUser: 跳过已触发的事件 ${eventType}_${action.eventId}")
                continue
            }

            // 生成事件key用于去重
            val eventKey = "${eventType}_${action.eventId}"
            
            // 如果结束事件已经过去，不需要发送开始事件
            if (endEventPassed) {
                // The activity has already closed, so reissuing its start would reopen something
                // that is finished.
                continue
            } 
            // 如果这个事件已经在本次恢复中触发过，跳过
            else if (triggeredEvents.contains(eventKey)) {
                continue
            }

            // 需要触发这个事件
            // 恢复"插班生"状态
            KDKTLogUtils.i(TAG, "restoreStateForLateUser: 恢复事件 index=$index, " +
                    "eventType=$eventType, eventId=${action.eventId}")
            // Fires before recording, so a throwing callback leaves the start unrecorded and a
            // later call will retry it.
            onExecute(action)
            triggeredEvents.add(eventKey)
            stateManager.markPairedEventTriggered(eventType, action.eventId)
        }

        // Counts distinct keys fired in this call, not actions scanned.
        return triggeredEvents.size
    }
    
    /**
     * 恢复独立 IM 事件的状态
     * 
     * @param currentPosition 当前播放位置
     * @param executedActionIndex 已执行到的动作索引
     * @param onExecute 执行回调
     */
    private fun restoreStandaloneEvents(
            currentPosition: Long,
            executedActionIndex: Int,
            onExecute: (BaseAction) -> Unit
    ) {
        // Types whose latest occurrence has been settled; the first one seen walking backwards is
        // the latest.
        val restoredTypes = mutableSetOf<String>()

        if (actions.isEmpty()) {
            return
        }

        // 从后往前倒序遍历，只处理每种事件类型最后一次发生的状态
        val maxIndex = if (executedActionIndex >= 0) {
            // Caps the scan at what has already executed, e.g. index 7 with 5 actions gives 4; a
            // negative index scans the whole list.
            minOf(executedActionIndex, actions.size - 1)
        } else {
            actions.size - 1
        }

        for (i in maxIndex downTo 0) {
            val action = actions[i]

            if (action !is BaseEventAction) continue

            val eventType = action.eventType ?: continue

            // 跳过非独立事件类型
            if (!eventMatcher.isStandaloneEvent(eventType)) continue

            // 每种独立事件只处理最后一次发生的状态
            if (eventType in restoredTypes) continue

            // 如果该类型最后一次事件已经被正常执行过，标记为已处理，跳过
            if (action.isExecuted) {
                // An executed or already dispatched latest occurrence also blocks older
                // occurrences of that type from being replayed.
                restoredTypes.add(eventType)
                continue
            }

            // 如果已经标记发送过该事件，直接标记为已处理，跳过
            if (stateManager.isStandaloneEventDispatched(action.eventId)) {
                restoredTypes.add(eventType)
                continue
            }

            // An occurrence after the current position is not marked settled, so the loop keeps
            // looking at earlier ones.
            val eventPosition = eventMatcher.getPosition(action)

            // 只处理当前进度之前发生的最后一次事件
            if (eventPosition <= currentPosition) {
                KDKTLogUtils.i(TAG, "restoreStandaloneImEvents: 恢复独立IM事件 " +
                        "eventType=$eventType, eventId=${action.eventId}")
                onExecute(action)
                stateManager.markStandaloneEventDispatched(action.eventId)
                restoredTypes.add(eventType)

                // 如果已经处理了所有独立事件类型，提前结束
                if (restoredTypes.size >= EventMatcher.STANDALONE_IM_EVENTS.size) {
                    // With a single standalone type this stops after the first replay.
                    break
                }
            }
        }
    }
    
    /**
     * 获取已经触发但结束时间已过的事件列表
     *
     * @param currentPosition 当前播放位置
     * @return 结束事件列表
     */
    fun getPassedEndEvents(currentPosition: Long): List<BaseEventAction> {
        // Holds the start actions, not their end actions.
        val passedEndEvents = mutableListOf<BaseEventAction>()

        for (action in actions) {
            if (action !is BaseEventAction) continue

            val eventType = action.eventType
            if (!eventMatcher.isStartEventType(eventType)) continue

            // 检查该事件是否已触发
            if (!stateManager.isPairedEventTriggered(eventType, action.eventId)) continue

            // Only starts recorded as triggered reach here, so after the removal below a later
            // call does not return the same start again.
            val endEvent = eventMatcher.findEndEvent(action)
            if (endEvent != null && eventMatcher.getPosition(endEvent) <= currentPosition) {
                // 检查是否存在正在进行的同类实例
                // 如果存在*正在进行*的同类其他事件，不应发送结束事件
                val hasOtherActiveInstance = hasActiveInstance(action, currentPosition)

                if (!hasOtherActiveInstance) {
                    passedEndEvents.add(action)
                    // 移除触发记录
                    stateManager.removePairedEventTriggered(eventType, action.eventId)
                } else {
                    KDKTLogUtils.i(TAG, "getPassedEndEvents: 跳过清理 ${eventType}_${action.eventId}，存在正在进行的同类实例")
                }
            }
        }

        return passedEndEvents
    }
    
    /**
     * 检查是否存在某个事件的*正在进行*的同类实例
     *
     * 正在进行的实例定义：开始事件已触发（startPosition <= currentPosition），但结束事件尚未触发（endPosition > currentPosition）
     *
     * @param passedAction 已触发结束的事件
     * @param currentPosition 当前播放位置
     * @return 是否存在正在进行的同类实例
     */
    private fun hasActiveInstance(passedAction: BaseEventAction, currentPosition: Long): Boolean {
        // For types in the different-id set, any other start of that type counts; other types also
        // need the same eventId.
        val eventType = passedAction.eventType
        val eventId = passedAction.eventId
        val isDifferentIdType = eventMatcher.isDifferentEventIdType(eventType)

        for (action in actions) {
            if (action !is BaseEventAction || action === passedAction) continue

            // 检查是否是同类事件
            if (action.eventType != eventType) continue

            // 如果不是特殊类型，需要检查 eventId 也匹配
            if (!isDifferentIdType && action.eventId != eventId) continue

            // 检查开始事件是否已触发（startPosition <= currentPosition）
            val startPosition = eventMatcher.getPosition(action)
            if (startPosition > currentPosition) continue

            // 检查结束事件是否尚未触发（endPosition > currentPosition）
            val endEvent = eventMatcher.findEndEvent(action)
            // An instance with no end is not counted as active.
            val endPosition = if (endEvent != null) eventMatcher.getPosition(endEvent) else continue

            // Example: a second start at 40 whose end is at 80, checked at current 60, blocks the
            // cleanup.
            if (endPosition > currentPosition) {
                // 找到一个正在进行的同类实例
                return true
            }
        }

        return false
    }
    
    /**
     * 统一恢复状态
     *
     * @param currentPosition 当前播放位置
     * @param executedActionIndex 已执行到的动作索引
     * @param onExecute 执行回调
     */
    fun restoreState(currentPosition: Long, executedActionIndex: Int, onExecute: (BaseAction) -> Unit) {
        // Any exception, including one thrown by onExecute, is logged and swallowed. Starts fired
        // before it stay fired, and the standalone restore is skipped if the paired restore
        // throws.
        try {
            KDKTLogUtils.i(TAG, "restoreStateForLateUser: 开始恢复状态，currentPosition=$currentPosition")
            
            // 执行成对事件恢复
            val pairedEventsTriggered = restorePairedEvents(currentPosition, onExecute)
            KDKTLogUtils.i(TAG, "restoreStateForLateUser: 成对事件恢复完成，触发事件数=$pairedEventsTriggered")
            
            // 执行独立 IM 事件恢复
            restoreStandaloneEvents(currentPosition, executedActionIndex, onExecute)
        } catch (e: Exception) {
            KDKTLogUtils.e(TAG, "restoreStateForLateUser: 异常 ${e.message}")
            e.printStackTrace()
        }
    }
}
