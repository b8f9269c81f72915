/*
 * Adds up wall-clock milliseconds only while the scheduled task is running and reports the total
 * as whole seconds, rounded up. A change in running state restarts the schedule and saves the
 * elapsed span. A true execute status clears the total.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.iflytek.elpmobile.pocketplayer.task.ScheduledTask
import kotlin.math.ceil

class AIBoardTimeCountHelper(timeInterval: Long, runnable: Runnable) :
    ScheduledTask(timeInterval, runnable) {

    private var totalTime = 0L
    private var startTime = System.currentTimeMillis()

    private companion object {
        const val TAG = "AIBoardTimeCountHelper"
    }

    /**
     * Adds the span since startTime, then moves startTime forward, so repeated calls never count
     * the same milliseconds twice. A negative span from a clock change adds zero.
     */
    private fun countTime(forceCount: Boolean = false) {
        if (isRunning || forceCount) {
            val curTimeMillis = System.currentTimeMillis()
            totalTime += (curTimeMillis - startTime).coerceAtLeast(0)
            startTime = curTimeMillis
        }
    }

    /**
     * 以秒为单位
     */
    fun countTotalTime(): Int {
        countTime()
        // Rounds up: 1500 ms gives 2, 1 ms gives 1, and 0 gives 0.
        return ceil((totalTime / 1000.toDouble())).toInt()
    }

    override fun notifyRunningChange(oldValue: Boolean, newValue: Boolean) {
        if (!oldValue && newValue) {
            startTime = System.currentTimeMillis()
            start(false)
        } else if (oldValue && !newValue) {
            countTime(true)
            if (totalTime > 0) {
                start(false)
            }
        }
    }

    override fun notifyTaskExecuteStatusChange(taskExecuteStatus: Boolean) {
        if (taskExecuteStatus) {
            startTime = System.currentTimeMillis()
            totalTime = 0L
        }
    }

    /**
     * The argument is ignored: the task runs immediately only when some time has already been
     * counted (totalTime > 0).
     */
    override fun start(immediate: Boolean) {
        super.start(totalTime > 0)
    }

    override fun stop() {
        // Clearing is posted with zero delay, so it runs on the handler's thread after the current
        // message. removeCallbacksAndMessages(null) drops every pending item on that handler.
        isRunning = false
        handler.postDelayed({
            handler.removeCallbacksAndMessages(null)
        }, 0)
    }
}
