/*
 * Runs a one-shot timeout tied to a Lifecycle that counts only the time spent in the foreground.
 * start arms a main-looper runnable for the given number of milliseconds; pause cancels it and
 * records when; resume subtracts the foreground time used so far and either rearms the runnable or
 * fires it at once. Destroy cancels everything and detaches from the lifecycle.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class LearnTimeHelper implements LifecycleObserver {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Lifecycle mLifecycle;
    private long mBackgroundTime = 0;
    private long mStartTime;
    private ITimeCutDownListener mListener;
    private int mLeftTime = 0;
    private boolean isStop = false;
    private boolean isFinished = false;

    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isFinished = true;
            if (mListener != null) {
                mListener.onTimeOut();
            }
        }
    };

    public LearnTimeHelper(Lifecycle lifecycle) {
        mLifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    /**
     * Resets the start mark and the pause mark, so the next onResume is ignored unless another
     * pause comes first.
     */
    private void innerStart() {
        if (mLeftTime >= 0) {
            mBackgroundTime = 0;
            mStartTime = System.currentTimeMillis();
            mHandler.removeCallbacks(mTimeRunnable);
            mHandler.postDelayed(mTimeRunnable, mLeftTime);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isFinished = true;
        mHandler.removeCallbacksAndMessages(null);
        mLifecycle.removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        mBackgroundTime = System.currentTimeMillis();
        isStop = true;
        mHandler.removeCallbacks(mTimeRunnable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Skipped after the timeout fires or after destroy, and on a resume with no pause since
        // the last arm.
        if (isFinished || mBackgroundTime <= 0) {
            return;
        }
        // For example, start(10000) at 0, pause at 4000 and resume at 9000 give a background of
        // 5000 and a remaining time of 10000 - (9000 - 0 - 5000) = 6000, which is rearmed from
        // 9000.
        mBackgroundTime = System.currentTimeMillis() - mBackgroundTime;
        mLeftTime -= (System.currentTimeMillis() - mStartTime - mBackgroundTime);
        if (mLeftTime <= 0) {
            mTimeRunnable.run();
        } else {
            if (isStop) {
                innerStart();
            }
        }
    }

    public void setListener(ITimeCutDownListener listener) {
        mListener = listener;
    }

    /**
     * Restarts from scratch and clears any earlier finished or paused state; time is in
     * milliseconds.
     */
    public void start(int time) {
        mBackgroundTime = 0;
        mLeftTime = time;
        isStop = false;
        isFinished = false;
        innerStart();
    }

    public interface ITimeCutDownListener {
        void onTimeOut();
    }
}
