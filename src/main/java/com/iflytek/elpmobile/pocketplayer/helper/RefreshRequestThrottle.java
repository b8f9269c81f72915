/*
 * Limits refresh requests to one per interval: each granted call records its time, and reset
 * clears it so the next call is granted. The clock can be injected.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

/**
 * 刷新请求节流器
 * <p>
 * 固定窗口策略：
 * - 同一窗口内多次刷新请求只允许触发一次
 * - 窗口为左闭右开：[startAt, startAt + intervalMs)
 */
public class RefreshRequestThrottle {

    public interface TimeProvider {
        long now();
    }

    private final long intervalMs;
    private final TimeProvider timeProvider;
    private long lastRefreshAt = Long.MIN_VALUE;

    public RefreshRequestThrottle(long intervalMs) {
        this(intervalMs, System::currentTimeMillis);
    }

    RefreshRequestThrottle(long intervalMs, TimeProvider timeProvider) {
        this.intervalMs = intervalMs;
        this.timeProvider = timeProvider;
    }

    public void reset() {
        lastRefreshAt = Long.MIN_VALUE;
    }

    public boolean shouldRefresh() {
        long now = timeProvider.now();
        // Long.MIN_VALUE means nothing has been granted yet. With a 1000 ms interval and a grant
        // at 5000, a call at 5999 is denied and one at 6000 is granted.
        if (lastRefreshAt != Long.MIN_VALUE && now - lastRefreshAt < intervalMs) {
            return false;
        }
        lastRefreshAt = now;
        return true;
    }
}
