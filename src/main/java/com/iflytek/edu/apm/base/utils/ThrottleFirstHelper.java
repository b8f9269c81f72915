/*
 * Lets the first call through, then refuses calls until more than the throttle duration (one
 * second by default) has passed since the last call that was allowed.
 */
package com.iflytek.edu.apm.base.utils;

public class ThrottleFirstHelper {
    private final static String TAG = "ThrottleFirstHelper";

    private final static long DEFAULT_Throttle_DURATION = 1000;//默认Throttle时长

    private long mThrottleDuration;
    private long mPreThrottleTime;//前一次放行的时间

    public ThrottleFirstHelper() {
        mThrottleDuration = DEFAULT_Throttle_DURATION;
    }

    public boolean isAllow() {
        long curThrottleTime = System.currentTimeMillis();

        // Zero means nothing has been allowed yet, so the very first call always passes.
        if(mPreThrottleTime==0) {
            EDULog.d(TAG, "isAllow | mPreThrottleTime == 0, so return true");
            mPreThrottleTime = curThrottleTime;
            return true;
        }

        long duration = curThrottleTime - mPreThrottleTime;
        EDULog.d(TAG, "isAllow | duration = " + duration + ", Throttle = " + mPreThrottleTime);

        // The window counts from the last allowed call, not the last attempt. Example: with a call
        // allowed at 5000 ms, a call at 5900 gives 900 ≤ 1000 and is refused, while a call at 6001
        // gives 1001, passes and starts a new window.
        if(duration <= mThrottleDuration) {
            EDULog.d(TAG, "isAllow | duration <= mThrottleDuration, so return false");
            return false;
        }
        else {
            EDULog.d(TAG, "isAllow | return true");
            mPreThrottleTime = curThrottleTime;
            return true;
        }
    }

    public void setThrottleDuration(long throttleDuration) {
        EDULog.e(TAG, "setThrottleDuration | throttleDuration = " + throttleDuration);

        // Zero or negative values are ignored and the previous duration is kept.
        if(throttleDuration <= 0) {
            EDULog.e(TAG, "setThrottleDuration | throttleDuration is invalidate");
            return;
        }

        mThrottleDuration = throttleDuration;
    }
}
