/*
 * Runs a repeating check on the main looper every 30 seconds. Each tick calls onTimeInterval when
 * the configured interval has passed since the last fire, and onTimerCheck otherwise. startTimer
 * takes a wake lock and posts one tick. The tick decides which callback to post, releases the lock
 * and calls startTimer again, which re-locks and schedules the next tick. stopTimer removes
 * pending work and nulls the handler. restartTimer only changes mTimerInterval, which the next
 * tick passes on to startTimer. All shared state is guarded by the instance monitor.
 */
package com.iflytek.edu.apm.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.edu.apm.base.listener.EDULogTimerListener;

import org.jetbrains.annotations.NotNull;

/**
 * 实现定时器，使用handler的postDelay 来实现定时器功能，时间间隔>=30s
 **/
public class EDULogTimerClient {


    /**
     * 30S的定时器，使用hanler postDelay 实现
     */
    private static final long TIMER_CHECK_INTERVAL = 30 * 1000;

    /**
     * The fields below are shared by the public methods and the tick runnable and change only
     * while the instance lock is held.
     */
    private static final String TAG = "EDULogTimerClient";
    /**
     * 定时器的UIHandler
     */
    private Handler mTimerUIHandler;

    /**
     * 定时器的时间间隔
     */
    private long mTimerInterval;

    /**
     * 上次定时的时间戳
     */
    private long mLastTimePoint;


    /**
     * 检查 mUIHandler
     */
    private void checkHandler() {
        // A new handler is created after stopTimer, so ticks posted with the old one no longer
        // match it.
        if (mTimerUIHandler == null) {
            mTimerUIHandler = new Handler(Looper.getMainLooper());
        }
    }


    /**
     * 更新定时器的时间间隔，小于30S时不予执行
     */
    public synchronized void restartTimer(final long timerInterval) {
        // Repeating the current value does nothing; a value below 30 s is refused, unlike
        // startTimer, which raises it to 30 s.
        if (mTimerInterval == timerInterval) {
            return;
        }
        if (timerInterval < TIMER_CHECK_INTERVAL) {
            EDULog.e(TAG, "restartTimer 时间间隔设置过小，不予执行");
            return;
        }
        EDULog.d(TAG, "restartTimer，定时器更新至：" + timerInterval / 1000 + "秒");
        mTimerInterval = timerInterval;
    }


    /**
     * 每隔30S检查一次，如果距上次时间戳已达到时间间隔，则执行onTimeInterval，否则执行onTimerCheck
     *
     * @param timerInterval 定时器时间间隔，小于30S时按30S处理
     * @param timerListener 定时器 回调函数
     */
    public synchronized void startTimer(final Context context, final long timerInterval, @NotNull final EDULogTimerListener timerListener) {
        long tempInterval = timerInterval;
        // For example, 10000 ms becomes 30000 ms.
        if (tempInterval < TIMER_CHECK_INTERVAL) {
            EDULog.e(TAG, "startTimer 时间间隔设置过小，间隔时间更新为：" + TIMER_CHECK_INTERVAL);
            tempInterval = TIMER_CHECK_INTERVAL;
        }
        if (timerListener == null) {
            EDULog.e(TAG, "startTimer 定时器监听不得为空");
            return;
        }
        this.mTimerInterval = tempInterval;

        checkHandler();

        // The lock taken here is released at the end of the tick; the boolean is whether the
        // device model equals the given constant.
        WakeLockManager.getInstance().init("CB-C8-STU".equals(Build.MODEL));
        WakeLockManager.getInstance().lock(context);
        // Captured so the tick can tell whether the timer was stopped or the handler replaced
        // after it was posted.
        final Handler tickHandler = mTimerUIHandler;
        mTimerUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the same monitor as startTimer, restartTimer and stopTimer, so a tick never
                // runs at the same time as those calls.
                synchronized (EDULogTimerClient.this) {
                // 定时器已停止或已重建，本轮不再执行
                if (mTimerUIHandler != tickHandler) {
                    return;
                }
                // On the first tick mLastTimePoint is 0 and is set to 30 s ago, so a 30 s interval
                // fires on the first tick and a 60 s interval first fires on the second tick.
                final long nowTime = System.currentTimeMillis();
                //当为0时，则马上记录当前时间
                if (mLastTimePoint == 0) {
                    //重置最后一次时间为TIMER_CHECK_INTERVAL之前
                    mLastTimePoint = (nowTime - TIMER_CHECK_INTERVAL);
                } else if (mLastTimePoint > nowTime) {
                    //系统时间被回拨，则马上更新为-1，并且马上执行interval
                    mLastTimePoint = -1;
                }
                //时间被回拨或已达到时间间隔，则执行interval
                if (mLastTimePoint == -1 || nowTime - mLastTimePoint >= mTimerInterval) {
                    // The fire time is taken from a fresh clock read, which replaces the -1 marker
                    // set after a clock change.
                    mLastTimePoint = System.currentTimeMillis();
                    //定时器回调，用于外部
                    mTimerUIHandler.post(new Runnable() {
                        @Override
                        public synchronized void run() {
                            // Callbacks are posted again rather than called here, so they run
                            // after this tick returns and outside the timer's lock.
                            timerListener.onTimeInterval();
                        }
                    });
                } else {
                    //定时器回调，用于外部
                    mTimerUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            timerListener.onTimerCheck();
                        }
                    });
                }
                // 释放唤醒锁，并递归启动下一轮定时
                WakeLockManager.getInstance().release();
                // Passes mTimerInterval, so a value set by restartTimer takes effect from the next
                // tick.
                startTimer(context, mTimerInterval, timerListener);
                }
            }
        }, TIMER_CHECK_INTERVAL);
    }


    /**
     * 删除定时器 并且释放 mUIHandler
     */
    public synchronized void stopTimer() {
        // Drops the pending tick and any queued callbacks; without the null check a second stop
        // would throw a NullPointerException.
        if (mTimerUIHandler != null) {
            mTimerUIHandler.removeCallbacksAndMessages(null);
            mTimerUIHandler = null;
        }
    }


}
