/*
 * Times how long the answer sheet task stays running. Milliseconds are added into totalTime while
 * running and reported as seconds, rounded up. Becoming running resets startTime. Stopping saves
 * the last span and reschedules if anything was counted. A true execute status clears everything.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.iflytek.elpmobile.pocketplayer.task.ScheduledTask
import kotlin.math.ceil

class HXLiveRoomAnswerSheetTimeHelper(
    timeInterval: Long,
    runnable: Runnable,
) : ScheduledTask(timeInterval, runnable) {

    private companion object {
        const val TAG = "AnswerSheetTime"
    }

    private var totalTime = 0L
    private var startTime = System.currentTimeMillis()

    /**
     * forceCount lets the stop path save the final span after isRunning has already turned false.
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

    /**
     * Only true resets the count. With false, the total is kept, so the next read still includes
     * time that has not been reported.
     */
    override fun notifyTaskExecuteStatusChange(taskExecuteStatus: Boolean) {
        if (taskExecuteStatus) {
            startTime = System.currentTimeMillis()
            totalTime = 0L
        }
    }

    override fun start(immediate: Boolean) {
        super.start(totalTime > 0)
    }

    override fun stop() {
        isRunning = false
        handler.postDelayed({
            handler.removeCallbacksAndMessages(null)
        }, 0)
    }
}
