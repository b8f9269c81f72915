/*
 * Tells whether strictly more than a given number of milliseconds have passed since the last
 * resetTime; e.g. reset at 1000 with interval 500 gives true at 1501 and false at 1500.
 */
package com.iflytek.elpmobile.framework.utils;

public class ThrottleTimer {

    private long lastTime = 0;


    public boolean isIntervalElapsed(long interval) {
        long curTime = System.currentTimeMillis();
        // A clock that moved backwards restarts the window and reports false.
        if (curTime < lastTime) {
            resetTime();
            return false;
        } else
            return (curTime - interval) > lastTime;

    }

    public void resetTime() {
        lastTime = System.currentTimeMillis();
    }
}
