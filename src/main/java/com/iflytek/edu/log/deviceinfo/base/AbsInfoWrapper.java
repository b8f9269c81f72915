/*
 * Caches one value that subclasses compute in update. get recomputes the value when it is missing
 * or older than the expiry (3000 ms by default), but only if APMCore supplies a context. Otherwise
 * it returns the cached value as it is, which may still be null.
 */
package com.iflytek.edu.log.deviceinfo.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDULog;

import org.jetbrains.annotations.NotNull;

public abstract class AbsInfoWrapper<T> {

    private static final long EXP_TIME = 3000L;

    private static final String TAG = "AbsInfoWrapper";

    private final long mExpire;

    private long mUpdateTime;

    protected T mInfo;

    public AbsInfoWrapper(long mExpire) {
        this.mExpire = mExpire;
    }

    public AbsInfoWrapper() {
        this.mExpire = EXP_TIME;
    }

    protected abstract String getTag();

    protected abstract T update(final @NotNull Application app);


    @NotNull
    public T get() {
        Context context = APMCore.getContext();
        // With a null context, the stale or null value is returned unchanged. The cast requires
        // the context to be an Application instance.
        if (isInvalid() && context != null) {
            mInfo = update((Application) context);
            EDULog.d(TextUtils.isEmpty(getTag()) ? TAG : getTag(), "update value:" + mInfo);
            updateTime();
        }
        return mInfo;
    }

    protected boolean isInvalid() {
        // Example: with mExpire 3000 and an update at t=10000, the value is still valid at 13000
        // and is refreshed at 13001.
        return mInfo == null || System.currentTimeMillis() - mUpdateTime > mExpire;
    }

    protected void updateTime() {
        this.mUpdateTime = System.currentTimeMillis();
    }
}
