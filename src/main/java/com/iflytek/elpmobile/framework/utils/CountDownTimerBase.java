package com.iflytek.elpmobile.framework.utils;

import android.os.CountDownTimer;

/**
 * A countdown of millisInFuture that calls onTick every countDownInterval and onFinish at the end,
 * on the thread that started it; start begins it and cancel stops it.
 */
public abstract class CountDownTimerBase extends CountDownTimer {

    public CountDownTimerBase(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
