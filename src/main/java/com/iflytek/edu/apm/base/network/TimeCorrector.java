/*
 * Keeps one process-wide offset between the boot-relative clock and a server's time, so timestamps
 * can follow the server rather than the device wall clock. triggerRefreshTime sets the offset
 * once, from the first valid server date it gets. getValidTime adds that offset to
 * SystemClock.elapsedRealtime, and it falls back to System.currentTimeMillis while the offset is
 * still 0.
 */
package com.iflytek.edu.apm.base.network;

import android.os.SystemClock;

import com.iflytek.edu.apm.base.utils.EDUDateUtil;
import com.iflytek.edu.apm.base.utils.EDULog;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 校验系统时间
 *
 */

public class TimeCorrector {

    private TimeCorrector() {

    }

    private static final String TAG = "TimeCorrector";

    private static TimeCorrector INSTANCE = null;
    private static final AtomicLong diffSysBootTime = new AtomicLong(0);

    public static synchronized TimeCorrector getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TimeCorrector();
        }
        return INSTANCE;
    }

    public long getValidTime() {
        long validTime;
        String source;
        if (diffSysBootTime.get() == 0) {
            validTime = System.currentTimeMillis();
            source = "default";
        } else {
            validTime = SystemClock.elapsedRealtime() + diffSysBootTime.get();
            source = "correct";
        }
        EDULog.d(TAG, "getValidTime | time is " + EDUDateUtil.formatDataTime(validTime) + " by " + source);
        return validTime;
    }

    public void triggerRefreshTime(Date serverDate, long transactionTime) {
        if (serverDate == null || serverDate.getTime() <= 0) {
            EDULog.d(TAG, "triggerRefreshTime | server date is invalid");
        } else {
            if (diffSysBootTime.get() != 0) {
                EDULog.d(TAG, "triggerRefreshTime | already corrected, no need refresh");
            } else {
                //开机到现在，系统时间增量，重新设置
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The formula treats transactionTime as an elapsedRealtime reading taken when the
                // request started, and it assumes the server stamped its date halfway through the
                // round trip. For a request sent at 10000, answered at 10400 with server time
                // 5000000, diff = 5000000 + 200 - 10400 = 4989800, so getValidTime at 10400
                // returns 5000200.
                long diffValue = serverDate.getTime()
                        + ((elapsedRealtime - transactionTime) / 2)
                        - elapsedRealtime;
                diffSysBootTime.set(diffValue);
                EDULog.d(TAG, "triggerRefreshTime | corrected time is "
                        + EDUDateUtil.formatDataTime(diffSysBootTime.get() + SystemClock.elapsedRealtime()));
            }
        }
    }
}
