/*
 * Adds up elapsed milliseconds while the inherited running flag is on and hands them to the
 * scheduled task as whole seconds. A change in the running flag opens or closes a timing span. A
 * successful task run clears the total, so time from a failed run is kept for the next report.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.iflytek.elpmobile.pocketplayer.task.ScheduledTask

/**
 * 直播间学习时长统计
 */
class HXLiveRoomTimeCountHelper(timeInterval: Long, runnable: Runnable) :
    ScheduledTask(timeInterval, runnable) {

    /**
     * 时长统计总毫秒数
     */
    private var totalTime = 0L

    private var startTime = System.currentTimeMillis()

    /**
     * 统计时长
     * @param forceCount 强制统计
     */
    private fun countTime(forceCount: Boolean = false) {
        if (isRunning || forceCount) {
            val endTime = System.currentTimeMillis()
            // A negative span, such as one caused by a clock set back, counts as zero.
            val output = (endTime - startTime).coerceAtLeast(0L)
            totalTime += output
            startTime = endTime
        }
    }

    /**
     * 获取总共统计时长（秒，向上取整）
     */
    fun countTotalTime(): Int {
        countTime()
        // Rounds up, so 1500 ms gives 2 and 0 ms gives 0.
        return Math.ceil(totalTime * 1.0 / 1000).toInt()
    }

    /**
     * 通知运行状态改变
     */
    override fun notifyRunningChange(oldValue: Boolean, newValue: Boolean) {
        // When the flag turns off, forceCount adds the closing span whatever isRunning reads at
        // that point.
        if (!oldValue && newValue) {
            // 开始
            startTime = System.currentTimeMillis()
            start()
        } else if (oldValue && !newValue) {
            // 结束
            countTime(true)
            // 如果预先统计的时长>0，启动任务
            if (totalTime > 0L) {
                start()
            }
        }
    }

    override fun notifyTaskExecuteStatusChange(taskExecuteStatus: Boolean) {
        if (taskExecuteStatus) {
            // 成功执行一次任务后重置开始时间和总时长
            startTime = System.currentTimeMillis()
            totalTime = 0L
        }
    }

    override fun start(immediate: Boolean) {
        // The caller's flag is replaced, so the task fires at once only when time is pending.
        super.start(totalTime > 0L)
    }

    override fun stop() {
        isRunning = false
        // Queued callbacks are cleared on a later pass of the handler, not at once.
        handler.postDelayed({
            handler.removeCallbacksAndMessages(null)
        }, 0L)
    }

    private companion object {
        const val TAG = "HXLiveTimeCountHelper"
    }

}
