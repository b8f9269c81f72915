/*
 * Base class that rate-limits device-info queries through a ThrottleFirstHelper, set to a
 * 10-second window in the constructor. Subclasses ask isAllow before querying and may change the
 * window with setDuration.
 */
package com.iflytek.edu.log.deviceinfo.applist;

import com.iflytek.edu.apm.base.utils.ThrottleFirstHelper;

public abstract class AbsObtainDeviceInfoRate {

    //查询设备数据时间阈值(毫秒)
    public static final int DURATION_MILLI = 10 * 1000;

    private final ThrottleFirstHelper mThrottleFirstHelper = new ThrottleFirstHelper();

    public AbsObtainDeviceInfoRate() {
        setDuration(DURATION_MILLI);
    }

    public boolean isAllow() {
        return mThrottleFirstHelper.isAllow();
    }

    public void setDuration(long duration) {
        mThrottleFirstHelper.setThrottleDuration(duration);
    }
}
