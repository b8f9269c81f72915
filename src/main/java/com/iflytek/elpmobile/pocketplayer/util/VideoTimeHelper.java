/*
 * Runs a one-shot countdown in milliseconds on the main thread, together with a one-second tick,
 * and pauses and resumes both with the Lifecycle it observes. setTime loads the budget, ON_START
 * launches it through innerStart, ON_PAUSE cancels both posted runnables and stamps the pause
 * time, and ON_RESUME charges the time run before the pause against the remaining budget and
 * restarts. The timeout notifies the listener once and then drops it, and ON_DESTROY stops
 * everything and unregisters.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 时间管理帮手
 */
public class VideoTimeHelper implements LifecycleObserver {
    private static final String TAG = "VideoTimeHelper";

    /**
     * Bound to the main looper, so the timeout, the ticks and the lifecycle callbacks all run on
     * one thread and share these fields without locking.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Lifecycle mLifecycle;
    /**
     * mBackgroundTime is 0 after innerStart, the pause timestamp while paused, and the length of
     * the pause just after onResume until innerStart clears it again.
     */
    private long mStartTime, mBackgroundTime = 0;
    private int mLeftTime = 0;
    private boolean isStop = false;
    private boolean isFinished = false;
    private IVideoTimeHelperListener mListener;

    private long mTotalTime = 0;
    private long durationSecond = 0;

    // 计时器时长
    private final long mTimerTick = 1000;


    public VideoTimeHelper(final Lifecycle lifecycle) {
        mLifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    public void setListener(IVideoTimeHelperListener listener) {
        mListener = listener;
    }

    /**
     * Resets every counter and cancels pending work but schedules nothing; the countdown is
     * started only by innerStart from onStart or onResume.
     */
    public void setTime(int leftTime) {
        this.mTotalTime = leftTime;
        this.mBackgroundTime = 0;
        this.durationSecond = 0;
        this.mLeftTime = leftTime;
        this.isStop = false;
        this.isFinished = false;
        mHandler.removeCallbacksAndMessages(null);
        String log = "setTime：" + mLeftTime;
    }

    private void innerStart() {
        // A negative budget schedules nothing at all, while a budget of zero posts the timeout
        // with no delay.
        if (mLeftTime >= 0) {
            mBackgroundTime = 0;
            mStartTime = System.currentTimeMillis();
            mHandler.removeCallbacks(mTimeRunnable);
            mHandler.postDelayed(mTimeRunnable, mLeftTime);

            // 1秒计时器
            mHandler.removeCallbacks(mTimerTickRunable);
            mHandler.postDelayed(mTimerTickRunable, mTimerTick);
        }
    }

    public long gerDuringTime() {
        // Example: started at 10000 and paused at 13000 returns 3000, capped at mTotalTime;
        // elapsed time counts from mStartTime, which every innerStart resets, so after a resume it
        // covers only the span since that restart.
        if (mBackgroundTime > 0 && mBackgroundTime >= mStartTime) {
            // While paused, mBackgroundTime is the pause timestamp rather than a duration.
            return Math.min(mBackgroundTime - mStartTime, mTotalTime);
        }
        long realDuringTime = Math.min(System.currentTimeMillis() - mStartTime - mBackgroundTime, mTotalTime);
        return realDuringTime;
    }

    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isFinished = true;
            if (mListener != null) {
                mListener.onTimeOut();
                // Clearing the listener keeps the timeout from notifying more than once and also
                // stops further tick callbacks.
                mListener = null;
            }
        }
    };

    private final Runnable mTimerTickRunable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the tick chain for good.
            if (isFinished) {
                return;
            }
            if (mListener != null) {
                String log = "expiredSecond:" + durationSecond + ",mTotalTime:" + mTotalTime;
                // durationSecond is cleared only in setTime, so the count carries on across pause
                // and resume, and it advances only while a listener is set.
                mListener.onTimeTick(++durationSecond);
            }
            mHandler.postDelayed(this, mTimerTick);
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // After a pause, onResume subtracts the elapsed time and restarts.
        if (mBackgroundTime == 0) {
            innerStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Example: a 10000 ms budget started at 0, paused at 4000 and resumed at 9000 gives
        // mBackgroundTime 5000, duration 9000 - 0 - 5000 = 4000 and mLeftTime 6000, so innerStart
        // reschedules 6000 ms.
        if (!isFinished && mBackgroundTime > 0) {
            mBackgroundTime = System.currentTimeMillis() - mBackgroundTime;
            long duration = System.currentTimeMillis() - mStartTime - mBackgroundTime;
            mLeftTime = (int) (mLeftTime - duration);
            if (mLeftTime <= 0) {
                // An exhausted budget fires the timeout synchronously here instead of posting it.
                mTimeRunnable.run();
            } else {
                if (isStop) {
                    innerStart();
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // The non-zero stamp makes the ON_START that comes back before ON_RESUME skip innerStart,
        // leaving the restart to onResume.
        mBackgroundTime = System.currentTimeMillis();
        isStop = true;
        mHandler.removeCallbacks(mTimeRunnable);
        mHandler.removeCallbacks(mTimerTickRunable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isFinished = true;
        mHandler.removeCallbacksAndMessages(null);
        mLifecycle.removeObserver(this);
    }

    public interface IVideoTimeHelperListener {
        void onTimeOut();

        /**
         * 计时回调, 1秒回调一次
         *
         * @param secondCount 已计算好的秒数
         */
        void onTimeTick(long secondCount);
    }
}
