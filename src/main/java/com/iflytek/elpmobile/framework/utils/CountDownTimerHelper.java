/*
 * Forwards the platform countdown to a listener: each tick reports whole seconds left, and the end
 * calls onFinished; a null listener turns both callbacks into no-ops.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.os.CountDownTimer;

public class CountDownTimerHelper extends CountDownTimer {

    public CountDownTimerHelper(Context context,long millisInFuture, long countDownInterval, CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.listener = listener;
    }

    public interface CountDownListener {
        void onTick2(int second);
        void onFinished();
    }

    private CountDownListener listener;
    private Context context;

    @Override
    public void onFinish() {
        if(listener != null){
            listener.onFinished();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(listener != null){
            // Division truncates, so 2999 ms left is reported as 2 seconds.
            listener.onTick2((int)(millisUntilFinished/1000));
        }
    }
}
