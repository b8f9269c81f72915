/*
 * Holds a value together with the time of its last update. It reports the value invalid when it is
 * absent or older than the expiry, and a per-call expiry can override the one set in the
 * constructor.
 */
package com.iflytek.edu.log.deviceinfo.base.wrapper;

import org.jetbrains.annotations.NotNull;

public class InfoValidWrapper<T> {
    private final long mExpire;

    private long mUpdateTime;

    private T mInfo;

    public InfoValidWrapper(long mExpire) {
        this.mExpire = mExpire;
    }

    @NotNull
    public T getInfo() {
        return mInfo;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public boolean isInvalid() {
        return isInvalid(-1);
    }

    /**
     * A null val keeps the old value but still resets the timestamp.
     */
    public void update(@NotNull T val) {
        if (val != null) {
            mInfo = val;
        }
        mUpdateTime = System.currentTimeMillis();
    }

    public boolean isInvalid(long expire) {
        // A non-positive expire falls back to mExpire, and the no-argument isInvalid passes -1 to
        // get this.
        return mInfo == null || System.currentTimeMillis() - mUpdateTime > (expire <= 0 ? mExpire : expire);
    }
}
