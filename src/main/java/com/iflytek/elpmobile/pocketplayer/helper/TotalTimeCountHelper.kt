/*
 * Same timer, except that task execution never resets the count, so countTotalTime keeps
 * accumulating.
 */
package com.iflytek.elpmobile.pocketplayer.helper

class TotalTimeCountHelper(timeInterval: Long, runnable: Runnable) : TimeCountHelper(timeInterval, runnable) {
    //不重置累计时间
    override fun notifyTaskExecuteStatusChange(taskExecuteStatus: Boolean) {
    }
}
