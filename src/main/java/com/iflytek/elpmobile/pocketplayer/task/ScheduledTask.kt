/*
 * Runs a task repeatedly on the main thread's Handler, one interval apart, while the caller
 * reports each run's outcome through taskExecuteStatus. A success schedules the next run for
 * whatever remains of the interval since the last run started. A failure retries sooner, with a
 * growing delay. Both paths act only while isRunning is true. Every reschedule first clears the
 * handler's queue, so at most one run of this task is pending.
 */
package com.iflytek.elpmobile.pocketplayer.task

import android.os.Handler
import android.os.Looper

open class ScheduledTask(private val timeInterval: Long, runnable: Runnable) {

    var isRunning: Boolean = false
        set(value) {
            notifyRunningChange(field, value)
            field = value
        }

    var taskExecuteStatus: Boolean = false
        set(value) {
            field = value
            notifyTaskExecuteStatusChange(field)
            if (field) {
                compensationTime = 0
                if (isRunning) {
                    // Remaining wait, clamped to [0, interval]: with an interval of 5000 and the
                    // last run started 2000 ms ago, the next run waits 3000 ms.
                    val delayTime =
                        (timeInterval - (System.currentTimeMillis() - lastExecuteTime)).coerceAtLeast(
                            0
                        )
                            .coerceAtMost(timeInterval)
                    removeAndPostDelayed(delayTime)
                }
            } else {
                tryAgain()
            }
        }

    private var lastExecuteTime: Long = 0
    private var compensationTime: Long = 0

    private val wrapRunnable = Runnable {
        lastExecuteTime = System.currentTimeMillis()
        runnable.run()
    }

    protected val handler: Handler = Handler(Looper.getMainLooper())

    protected open fun notifyRunningChange(oldValue: Boolean, newValue: Boolean) {}
    protected open fun notifyTaskExecuteStatusChange(taskExecuteStatus: Boolean) {}

    init {
        check(timeInterval > 0)
    }

    private fun removeAndPostDelayed(delayMillis: Long) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(wrapRunnable, delayMillis)
    }

    /**
     * 尝试再执行一次
     */
    private fun tryAgain() {
        if (isRunning) {
            removeAndPostDelayed(compensationTime)
            // Retry delays grow by a third of the interval up to a cap: for an interval of 3000
            // they go 0, 1000, 2000, 3000, 3000.
            compensationTime =
                (compensationTime + timeInterval / 3).coerceAtMost(timeInterval)
        }
    }

    open fun start(immediate: Boolean = false) {
        removeAndPostDelayed(if (immediate) 0 else timeInterval)
    }

    open fun stop() {
        isRunning = false
        handler.removeCallbacksAndMessages(null)
    }

    fun release() {
        isRunning = false
        handler.removeCallbacksAndMessages(null)
    }
}
