/*
 * Keeps one lazily created 5-second countdown whose finish clears the uploading flag of
 * EDULogMMapCacheManager. Building, starting and cancelling the countdown are each posted as a
 * task to ExecutorHelper's executor. If a start or cancel task runs before the building task, it
 * finds the timer null and only logs.
 */
package com.iflytek.edu.log.agent.cache;

import android.os.CountDownTimer;

import com.iflytek.edu.apm.base.utils.EDULog;

import i.f.c.a.ExecutorHelper;

/**
 * 日志缓存上传定时器
 */
public class EDULogCacheTimer
{
    private static final String TAG = "EDULogCacheTimer";

    /** 默认定时器总时长 */
    final static Long MAX_COUNT = 5000L;

    /** 定时器倒计时间隔 */
    private final static Long PER_COUNT = 1000L;
    /** eduLogCacheTimer单实例 */
    private static EDULogCacheTimer INSTANCE = null;
    /** 定时器 */
    private CountDownTimer mCountDownTimer;

    public EDULogCacheTimer()
    {
        // The timer is built on the executor's thread, not the caller's, so mCountDownTimer stays
        // null until this task runs. It lasts 5,000 ms with 1,000 ms ticks, and onTick does
        // nothing.
        ExecutorHelper.getInstance().execute(() -> mCountDownTimer = new CountDownTimer(MAX_COUNT, PER_COUNT) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                EDULog.d(TAG, "定时结束：" + MAX_COUNT + "毫秒");
                // Only a countdown that runs out clears the flag. cancelTimer stops the countdown
                // first, which leaves the flag as it was.
                EDULogMMapCacheManager.getInstance().setUploading(false);
            }
        });
    }

    /**
     * 获取单实例
     *
     * @return 单实例
     */
    public static synchronized EDULogCacheTimer getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EDULogCacheTimer();
        }
        return INSTANCE;
    }

    /**
     * 取消上传定时
     */
    public void cancelTimer() {
        ExecutorHelper.getInstance().execute(() -> {
            EDULog.d(TAG, "定时取消！");
            if (mCountDownTimer == null) {
                EDULog.d(TAG, "cancelTimer | mCountDownTimer is null");
                return;
            }
            mCountDownTimer.cancel();
        });
    }

    /**
     * 开启上传定时
     */
    public void startTimer() {
        ExecutorHelper.getInstance().execute(() -> {
            EDULog.d(TAG, "定时开始！");
            if (mCountDownTimer == null) {
                EDULog.d(TAG, "startTimer | mCountDownTimer is null");
                return;
            }
            mCountDownTimer.start();
        });
    }
}
