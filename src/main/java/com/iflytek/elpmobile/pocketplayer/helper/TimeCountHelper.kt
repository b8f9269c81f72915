/*
 * Measures how long the scheduled task has been running and reports it in whole seconds. startTime
 * marks the start of the open interval and totalTime holds milliseconds already counted; countTime
 * adds the open interval and moves startTime forward. Running-state changes from ScheduledTask
 * open and close intervals, and each task execution resets the count to zero.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.iflytek.elpmobile.pocketplayer.task.ScheduledTask
import kotlin.math.ceil

/**
 * 计时统计工具
 */
open class TimeCountHelper(timeInterval: Long, runnable: Runnable) :
    ScheduledTask(timeInterval, runnable) {

    private companion object {
        const val TAG = "TimeCountHelper"
    }

    private var startTime: Long = System.currentTimeMillis()
    private var totalTime: Long = 0

    /**
     * 统计间隔时间
     */
    private fun countTime(forceCount: Boolean = false) {
        if (isRunning || forceCount) {
            val currentTimeMillis = System.currentTimeMillis()
            // Negative gaps from a clock that moved backwards add nothing instead of reducing the
            // total.
            totalTime += (currentTimeMillis - startTime).coerceAtLeast(0)
            startTime = currentTimeMillis
        }
    }

    /**
     * 统计总计时间 = countTime() + totalTime
     */
    fun countTotalTime(): Int {
        countTime()
        // Rounds up: 1001 ms gives 2, 0 ms gives 0.
        return ceil(totalTime * 1.0 / 1000).toInt()
    }

    override fun notifyRunningChange(oldValue: Boolean, newValue: Boolean) {
        if ((!oldValue) && newValue) {
            startTime = System.currentTimeMillis()
            start()
        } else if (oldValue && !newValue) {
            // Forced because isRunning is already false at this point.
            countTime(true)
            // 重要:暂停后,需要重启任务
            if (totalTime > 0) {
                start()
            }
        }
    }

    override fun notifyTaskExecuteStatusChange(taskExecuteStatus: Boolean) {
        if (taskExecuteStatus) {//只在执行时计时
            startTime = System.currentTimeMillis()
            // Each execution starts a fresh count, so countTotalTime reports time since the last
            // run.
            totalTime = 0
        }
    }

    override fun start(immediate: Boolean) {
        // The caller's immediate flag is replaced: it is true only when time has already
        // accumulated.
        super.start(totalTime > 0)
    }

    override fun stop() {
        isRunning = false
        // Clearing is posted, so messages already queued run before the handler is emptied.
        handler.postDelayed({ handler.removeCallbacksAndMessages(null) }, 0)
    }
}
