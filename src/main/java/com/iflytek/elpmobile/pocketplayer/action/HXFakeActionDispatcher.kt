/*
 * Plays a timeline of video and event actions against playback progress and hands each due action
 * to every registered IActionExecutor. addActions loads the videos and the actions sorted by
 * eventTimestamp, then builds an EventMatcher and an EventRestoreHandler that share this class's
 * EventStateManager. Each onProgressUpdate takes the window from lastPosition to the new position
 * and scans forward from executedActionIndex, executing actions whose expected position falls in
 * the window. Start, end and standalone events are routed through the state manager, so an end
 * event fires only after a matching start. progressLock guards the action list, the index,
 * lastPosition and the state manager, and addActions must run before start for anything to fire.
 */
package com.iflytek.elpmobile.pocketplayer.action

import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils
import com.tencent.rtmp.TXLiveBase
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 模拟互动动作管理器
 * 支持视频及各类事件的统一管理与执行
 *
 * 功能：
 * 1. 按时间戳顺序执行动作
 * 2. 支持播放、暂停、跳转
 * 3. 恢复功能（Seek 跳转后恢复相关的动作状态）
 * 4. 事件成对性检查（结束事件只在有对应开始事件时执行）
 * 5. 成对事件跟踪逻辑（执行开始时记录，执行结束时移除）
 */
class HXFakeActionDispatcher {

    companion object {
        /**
         * Log tag shared by every log call in this class.
         */
        private const val TAG = "HXFakeActionDispatcher2"
    }

    /**
     * 播放完成监听
     */
    interface OnFinishListener {
        /**
         * Called from onProgressUpdate on its caller's thread, right after stop(), once the
         * position reaches getDuration().
         */
        fun onFinish()
    }

    /**
     * 动作管理器状态
     */
    enum class Status {
        /** 初始状态 */
        IDLE,

        /** 播放中 */
        PLAYING,

        /** 暂停中 */
        PAUSED,

        /** 已停止 */
        STOPPED,

        /** 错误状态 */
        ERROR,

        /** 已销毁 */
        DESTROYED
    }

    // ========== 成员变量 ==========

    /** 动作执行器列表 */
    private val actionExecutors = CopyOnWriteArrayList<IActionExecutor>()

    /** 当前状态 */
    @Volatile
    private var status = Status.IDLE

    /** 播放完成监听 */
    private var onFinishListener: OnFinishListener? = null

    /** 总时长（ms） */
    private var duration: Long = -1

    // 动作队列
    private var actions: MutableList<BaseAction> = mutableListOf()
    /**
     * Order matters: the first video's startTimeStamp is the zero point for event positions, and
     * list order sets each video's accumulated offset.
     */
    private val videos = mutableListOf<HXVideoAction>()

    // 进度、索引与动作队列的同步锁
    private val progressLock = Any()

    // 上次执行到的动作索引（用于避免重复执行）
    private var executedActionIndex: Int = -1

    // 上一次进度位置（用于事件触发时间范围检查）
    @Volatile
    private var lastPosition: Long = 0L

    // 缓冲状态
    @Volatile
    private var isBuffering: Boolean = false

    // 事件触发的时间容差（ms）
    private val eventTriggerToleranceMs = 600L
    
    // Seek 回退容差（ms）
    private val seekBackToleranceMs = 5000L

    // ========== 高内聚低耦合组件 ==========
    
    /** 动作状态管理器 */
    private val stateManager = EventStateManager()
    
    /** 事件匹配器 */
    private var eventMatcher: EventMatcher? = null
    
    /** 恢复处理器 */
    private var restoreHandler: EventRestoreHandler? = null

    /**
     * 添加动作执行器
     *
     * @param executor 动作执行器
     */
    fun addActionExecutor(executor: IActionExecutor) {
        // CopyOnWriteArrayList lets executors be added or removed while executeAction is iterating
        // over a snapshot.
        actionExecutors.add(executor)
    }

    /**
     * 添加动作列表
     */
    fun addActions(mainVideos: List<HXVideoAction>, actions: List<BaseAction>) {
        // The reset and reload happen under the lock so a concurrent progress scan never sees a
        // half-filled list.
        synchronized(progressLock) {
            // 清空之前的状态
            videos.clear()
            this.actions.clear()
            executedActionIndex = -1
            duration = -1
            stateManager.clear()
            
            // 添加新数据
            videos.addAll(mainVideos)
            // sortedBy is stable, so actions with equal timestamps keep their input order.
            this.actions.addAll(actions)
            
            // 按时间戳排序
            this.actions = this.actions.sortedBy { it.eventTimestamp }.toMutableList()
            
            // 重建事件匹配器和恢复处理器
            rebuildComponents()
        }
        // Logs the sizes of the passed lists, not the stored ones.
        KDKTLogUtils.i(TAG, "addActions: 视频数=${mainVideos.size}, 事件数=${actions.size}")
    }

    /**
     * 获取总时长
     */
    fun getDuration(): Long {
        // A value of zero or less counts as not yet known and is recomputed from the videos on
        // every call until it is positive; addActions sets it back to -1.
        if (duration <= 0) {
            duration = HXFakeActionUtils.getTotalDuration(videos)
        }
        return duration
    }

    /**
     * 获取指定位置之前已经过的结束事件
     *
     * @param currentPosition 当前播放位置（ms）
     */
    fun getPassedEndEvents(currentPosition: Long): List<BaseEventAction> {
        // Before addActions has built the handler, this returns an empty list.
        return restoreHandler?.getPassedEndEvents(currentPosition) ?: emptyList()
    }

    /**
     * 缓冲结束
     */
    fun bufferingEnd() {
        // Buffering starts only while playing but may end in any state. stop() and error() always clear it.
        isBuffering = false
        // The flag is cleared in any state; only the log is limited to PLAYING.
        if (status == Status.PLAYING) {
            KDKTLogUtils.i(TAG, "bufferingEnd")
        }
    }

    /**
     * 开始缓冲
     */
    fun bufferingStart() {
        if (status == Status.PLAYING) {
            KDKTLogUtils.i(TAG, "bufferingStart")
            // While set, onProgressUpdate ignores updates and lastPosition stays put, so the first
            // update after buffering covers the whole gap.
            isBuffering = true
        }
    }

    /**
     * 错误处理
     */
    fun error() {
        KDKTLogUtils.e(TAG, "error")
        // resume() cannot leave ERROR because it only accepts PAUSED; start() sets PLAYING from
        // any state.
        status = Status.ERROR
        isBuffering = false
    }

    /**
     * 销毁
     */
    fun destroy() {
        status = Status.DESTROYED
        // Clearing under the lock waits for any scan already running inside it to finish.
        synchronized(progressLock) {
            actions.clear()
            videos.clear()
            stateManager.clear()
        }
        // After this, executeAction reaches no executor.
        actionExecutors.clear()
        onFinishListener = null
        eventMatcher = null
        restoreHandler = null
        KDKTLogUtils.i(TAG, "destroy")
    }

    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean {
        return status == Status.PLAYING
    }

    /**
     * 是否已停止
     */
    fun isStopped(): Boolean {
        return status == Status.STOPPED
    }

    /**
     * 播放进度更新
     *
     * @param currentPosition 当前视频位置（ms）
     */
    fun onProgressUpdate(currentPosition: Long) {
        // Updates are ignored unless playing and not buffering.
        if (status == Status.PLAYING && !isBuffering) {
            // Exceptions are logged here and never reach the caller.
            try {
                // 使用同步锁，确保 lastPosition 读写和事件执行的原子性
                synchronized(progressLock) {
                    // 读取上一次的位置（用于确定时间范围）
                    val triggerStart = lastPosition
                    
                    // 更新 lastPosition 为当前位置
                    lastPosition = currentPosition
                    
                    // 执行时间范围内的所有事件（包括中间帧）
                    executeEventsAtPosition(triggerStart, currentPosition)
                }
                
                // 检查是否播放完毕
                if (currentPosition >= getDuration()) {
                    // stop() switches the status away from PLAYING, so later updates fail the
                    // guard above and the listener is not called again.
                    KDKTLogUtils.i(TAG, "onProgressUpdate: 播放完成")
                    stop()
                    onFinishListener?.onFinish()
                }
            } catch (e: Exception) {
                KDKTLogUtils.e(TAG, "onProgressUpdate 异常: ${e.message}")
            }
        }
    }

    /**
     * 暂停
     */
    fun pause() {
        // 在同步锁内修改状态
        synchronized(progressLock) {
            // Only PLAYING moves to PAUSED, and lastPosition is kept so the first update after
            // resume starts its window at the paused position.
            if (status != Status.PLAYING) return
            status = Status.PAUSED
        }
        KDKTLogUtils.i(TAG, "pause")
    }

    /**
     * 移除动作执行器
     */
    fun removeActionExecutor(executor: IActionExecutor) {
        actionExecutors.remove(executor)
    }

    /**
     * 恢复播放
     */
    fun resume() {
        // 在同步锁内修改状态
        synchronized(progressLock) {
            // Only PAUSED moves back to PLAYING; other states are left unchanged.
            if (status != Status.PAUSED) return
            status = Status.PLAYING
        }
        KDKTLogUtils.i(TAG, "resume")
    }

    /**
     * 跳转到指定位置
     *
     * @param position 目标位置（ms）
     */
    fun seek(position: Long) {
        // Seeking changes only the index and lastPosition: status and tracked event state stay as
        // they are and nothing is executed. Events between the old and new position are skipped.
        // After a backward seek, later actions run again, but start events still recorded in the
        // state manager are dropped as duplicates.
        KDKTLogUtils.i(TAG, "seek: position=$position")

        // 使用同步锁保护索引和 lastPosition 的修改，防止与 onProgressUpdate 并发冲突
        synchronized(progressLock) {
            // 重置 executedActionIndex 到新位置
            resetExecutedIndex(position)
            
            // 更新 lastPosition 为新位置，确保后续的 onProgressUpdate 能正确处理时间跳变
            lastPosition = position
        }
    }
    
    /**
     * 快进到当前时间位置（与网络时间同步）
     *
     * 根据当前时间和开播时间计算应该播放到的位置
     * 
     * @param classStartTime 课程开播时间（毫秒时间戳）
     * @param currentTime 当前时间（毫秒时间戳），默认使用网络时间
     * @return 返回计算出的目标播放位置（毫秒），如果无法计算则返回 -1
     */
    fun seekToCurrentTime(classStartTime: Long, currentTime: Long = TXLiveBase.getNetworkTimestamp()): Long {
        if (videos.isEmpty()) {
            KDKTLogUtils.e(TAG, "seekToCurrentTime: 视频列表为空，无法计算进度")
            return -1
        }
        
        // 计算从开播到现在的时间（ms）
        val elapsedMs = currentTime - classStartTime
        
        // Example: classStartTime 10_000 and currentTime 70_000 give elapsedMs 60_000; a negative
        // value means the class has not begun.
        if (elapsedMs < 0) {
            KDKTLogUtils.i(TAG, "seekToCurrentTime: 还未到开播时间，elapsedMs=$elapsedMs")
            return -1
        }
        
        val totalDuration = getDuration()
        
        // 如果已经超过总时长，说明课程已结束
        if (elapsedMs >= totalDuration) {
            // Past the end, the total duration is returned without seeking or restoring any state.
            KDKTLogUtils.i(TAG, "seekToCurrentTime: 已超过课程总时长，elapsedMs=$elapsedMs, totalDuration=$totalDuration")
            return totalDuration
        }
        
        // The lock is reentrant, so the nested lock inside seek() is fine. restoreState receives
        // the index that seek just set, and restored actions go through executeAction to the
        // executors.
        KDKTLogUtils.i(TAG, "seekToCurrentTime: 快进到当前位置，elapsedMs=$elapsedMs, totalDuration=$totalDuration")
        
        // 在同步锁内统一处理所有状态更新，保证原子性
        synchronized(progressLock) {
            // 1. 重置执行索引和 lastPosition（seek 逻辑）
            seek(elapsedMs)
            
            // 2. 恢复事件状态（restore 逻辑）并执行恢复动作
            restoreHandler?.restoreState(elapsedMs, executedActionIndex) { action ->
                executeAction(action)
            }
        }
        
        // The caller gets the position the timeline was moved to, for example 60_000 for the case
        // above.
        return elapsedMs
    }

    /**
     * 设置播放完成监听
     */
    fun setOnFinishListener(listener: OnFinishListener) {
        onFinishListener = listener
    }

    /**
     * 开始播放
     */
    fun start() {
        // 在同步锁内修改状态
        synchronized(progressLock) {
            // Sets PLAYING from any state and restarts the scan at the first action. Tracked start
            // and standalone state is not cleared here.
            status = Status.PLAYING
            lastPosition = 0L
            executedActionIndex = -1  // 重置执行索引
        }
        KDKTLogUtils.i(TAG, "start")
    }

    /**
     * 停止
     */
    fun stop() {
        // Written outside the lock; status is volatile, so the next onProgressUpdate check sees
        // it.
        status = Status.STOPPED
        isBuffering = false
        KDKTLogUtils.i(TAG, "stop")
    }

    // ========== 私有方法：初始化与计算 ==========
    
    /**
     * 重建组件（在添加动作后调用）
     */
    private fun rebuildComponents() {
        // The position function reads the current videos list each time it is called, not a copy
        // taken now.
        eventMatcher = EventMatcher(actions) { action ->
            getEventExpectedPosition(action)
        }
        // eventMatcher was assigned on the line above. The handler shares the same stateManager,
        // so state it restores is what dispatchEventAction checks later.
        restoreHandler = EventRestoreHandler(actions, eventMatcher!!, stateManager)
    }

    /**
     * 计算事件的期望触发位置
     * @param action 动作对象
     * @return 期望触发位置（毫秒）
     */
    private fun getEventExpectedPosition(action: BaseAction): Long {
        // With no videos, every action's expected position is 0.
        val firstVideo = videos.firstOrNull() ?: return 0L
        val startTimeStamp = firstVideo.startTimeStamp

        // Example: a first video starting at 1_000_000 and an event stamped 1_012_000 give a
        // position of 12_000 ms.
        return if (action is HXVideoAction) {
            // 视频动作：位置是累积时长
            getAccumulatedVideoDurationBeforeAction(action)
        } else {
            // 事件动作：使用绝对时间戳转换为视频位置
            action.eventTimestamp - startTimeStamp
        }
    }

    /**
     * 获取视频动作之前的累积时长
     * @param videoAction 视频动作
     * @return 累积时长（毫秒）
     */
    private fun getAccumulatedVideoDurationBeforeAction(videoAction: HXVideoAction): Long {
        // indexOf uses equals. A video not found (-1) or the first one (0) starts at 0.
        val index = videos.indexOf(videoAction)
        if (index <= 0) return 0L

        var accumulatedDuration = 0L
        for (i in 0 until index) {
            // Example: durations 30_000 and 20_000 place the third video at 50_000.
            accumulatedDuration += videos[i].duration
        }
        return accumulatedDuration
    }

    /**
     * 获取动作类型描述
     */
    private fun getActionType(action: BaseAction): String {
        // Label used only in log output.
        return when (action) {
            is BaseEventAction -> action.eventType
            is HXVideoAction -> "视频"
            else -> action.javaClass.simpleName
        }
    }

    /**
     * 重置执行索引
     * @param newPosition 新的播放位置
     */
    private fun resetExecutedIndex(newPosition: Long) {
        var newIndex = -1

        // Example: expected positions [0, 5000, 9000] and a seek to 6000 give newIndex 1, so the
        // next scan begins with the 9000 action. A seek before the first action gives -1.
        for (i in actions.indices) {
            val action = actions[i]
            val expectedPosition = getEventExpectedPosition(action)

            if (expectedPosition <= newPosition) {
                newIndex = i
            } else {
                // The scan stops at the first action past the new position.
                break
            }
        }

        executedActionIndex = newIndex
        KDKTLogUtils.i(TAG, "resetExecutedIndex: newIndex=$newIndex, currentPosition=$newPosition")
        // 不在这里执行，由 executeEventsAtPosition 从新索引之后继续处理
    }


    // ========== 私有方法：动作执行 ==========
    
    /**
     * 将动作交给所有执行器执行
     * 任一执行器抛出异常时记录日志，本次分发中止
     * @param action 要执行的动作
     */
    private fun executeAction(action: BaseAction) {
        // The exception is swallowed, so the scan goes on with the next action.
        try {
            actionExecutors.forEach { executor ->
                executor.execute(action)
            }
        } catch (e: Exception) {
            KDKTLogUtils.e(TAG, "executeAction 异常: ${e.message}")
        }
    }
    
    /**
     * 执行事件分发（状态跟踪委托给 EventStateManager）
     * @param action 事件动作
     * @param matcher 事件匹配器
     */
    private fun dispatchEventAction(action: BaseEventAction, matcher: EventMatcher) {
        val type = action.eventType
        
        // Checks run in this order, so a type the matcher reports as standalone is never treated
        // as a start or end event.
        when {
            // 单独动作：直接执行
            matcher.isStandaloneEvent(type) -> {
                executeAction(action)
                // Only non-null ids are recorded.
                action.eventId?.let { stateManager.markStandaloneEventDispatched(it) }
            }
            
            // 开始事件：记录状态
            matcher.isStartEventType(type) -> {
                // A null eventId is keyed as "unknown", so two null-id starts of the same type
                // count as duplicates.
                if (stateManager.isPairedEventTriggered(type, action.eventId)) {
                    KDKTLogUtils.i(TAG, "executeEventsAtPosition: 跳过重复开始事件 ${type}_${action.eventId}")
                } else {
                    executeAction(action)
                    stateManager.markPairedEventTriggered(type, action.eventId)
                    KDKTLogUtils.i(TAG, "executeEventsAtPosition: 记录开始事件 ${type}_${action.eventId}")
                }
            }
            
            // 结束事件：查找并移除开始事件状态
            matcher.isEndEventType(type) -> {
                val startEventTypes = matcher.getStartEventTypesByEnd(type)
                // If the matcher maps the end type to no start types, the action is neither
                // executed nor logged.
                if (startEventTypes.isNotEmpty()) {
                    val triggered = stateManager.findTriggeredEvent(startEventTypes, action.eventId)
                    if (triggered != null) {
                        // With the fallback match, startId can differ from the end event's own id:
                        // it is the most recently recorded start of that type.
                        val (startType, startId) = triggered
                        executeAction(action)
                        stateManager.removePairedEventTriggered(startType, startId)
                        KDKTLogUtils.i(TAG, "executeEventsAtPosition: 移除开始事件 ${startType}_${startId}")
                    } else {
                        KDKTLogUtils.i(TAG, "executeEventsAtPosition: 跳过多余结束事件 ${type}_${action.eventId}")
                    }
                }
            }
            
            // 其他事件：直接执行
            else -> executeAction(action)
        }
    }
    
    /**
     * 执行指定位置范围内的事件（包括中间帧）
     * @param triggerStart 触发范围起点（上一次的位置）
     * @param triggerEnd 触发范围终点（当前位置）
     */
    private fun executeEventsAtPosition(triggerStart: Long, triggerEnd: Long) {
        // Before addActions builds the matcher, nothing runs and the index does not move.
        val matcher = eventMatcher ?: return
        var hasExecutedAny = false
        
        // 从上一次执行到的位置开始枚举
        for (index in (executedActionIndex + 1) until actions.size) {
            val action = actions[index]
            val absoluteTime = action.eventTimestamp
            val expectedPosition = getEventExpectedPosition(action)
            
            // 如果期望位置超过当前位置容差，说明还未到，退出循环
            if (expectedPosition > triggerEnd + eventTriggerToleranceMs) {
                // Because actions are sorted, the scan stops at the first one beyond the window.
                // Example: window 1000 to 1500 with 600 ms tolerance runs through 2100, so an
                // event at 2000 fires early and one at 2200 waits.
                break
            }
            
            // 更新已处理的索引（无论是否命中，都要推进索引，否则一个跳过的动作会阻塞后续所有事件的执行）
            executedActionIndex = index
            
            // 检查期望位置是否在触发范围内（带容差）
            val isInRange = expectedPosition >= triggerStart && 
                           expectedPosition <= triggerEnd + eventTriggerToleranceMs
            
            // An action whose expected position is before triggerStart is passed over here without
            // running, and the index still moves past it.
            if (isInRange) {
                KDKTLogUtils.i(TAG, "executeEventsAtPosition: 命中事件 index=$index, " +
                        "eventType=${getActionType(action)}, absoluteTime=$absoluteTime, " +
                        "expectedPosition=$expectedPosition")
                
                // 根据动作类型执行
                if (action is BaseEventAction) {
                    dispatchEventAction(action, matcher)
                } else {
                    executeAction(action)
                }
                
                // Only used to decide whether to write the summary log below.
                hasExecutedAny = true
            }
        }
        
        if (hasExecutedAny) {
            KDKTLogUtils.i(TAG, "executeEventsAtPosition: 执行完毕，executedActionIndex=${executedActionIndex}")
        }
    }
}
