package com.iflytek.xrtcsdk.basic.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls its listener repeatedly on a timer thread: first after the delay, then every period
 * (milliseconds) until stopped.
 */
public class HeartbeatTimer {

    public interface OnScheduleListener {
        void onSchedule();
    }

    private Timer timer;
    private OnScheduleListener listener;

    public void setOnScheduleListener(OnScheduleListener listener) {
        this.listener = listener;
    }

    /** Restarts the schedule when it is already running. */
    public synchronized void startTimer(long delayMs, long periodMs) {
        exit();
        timer = new Timer("xrtc-heartbeat", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                OnScheduleListener l = listener;
                if (l != null) {
                    l.onSchedule();
                }
            }
        }, delayMs, periodMs);
    }

    public synchronized void exit() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
