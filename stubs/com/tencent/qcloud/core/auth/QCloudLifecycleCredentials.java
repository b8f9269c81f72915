// Stand-in for Tencent Cloud's QCloudLifecycleCredentials (com.tencent.qcloud.core.auth), which no
// registry serves: credentials valid from a start time to an expiry time (seconds).
package com.tencent.qcloud.core.auth;

public abstract class QCloudLifecycleCredentials {

    protected final long startTime;
    protected final long expiredTime;

    protected QCloudLifecycleCredentials(long startTime, long expiredTime) {
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < expiredTime;
    }
}
