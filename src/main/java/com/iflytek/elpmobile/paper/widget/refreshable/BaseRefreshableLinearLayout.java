/*
 * Gives a LinearLayout a single-permit lock that is held from the start of a refresh until the
 * subclass reports its outcome, so only one refresh runs at a time and other threads can wait for
 * its result. refresh takes the permit and starts the subclass's request, finishRefresh stores the
 * outcome and returns the permit, and awaitState waits for the permit and reads the stored
 * outcome.
 */
package com.iflytek.elpmobile.paper.widget.refreshable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.app.zxcorelib.network.RequestHandle;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 *
 * 需要手动刷新的控件的基类，通过{@link #refresh()}触发刷新。
 *
 */
public abstract class BaseRefreshableLinearLayout extends LinearLayout implements Refreshable {

    protected abstract RequestHandle createRefreshTask();

    private static final int MAX_PERMITS = 1;

    private Semaphore refreshLock = new Semaphore(MAX_PERMITS);
    /**
     * Holds the outcome of the latest finished refresh, not whether one is running; it is reset to
     * false when a refresh starts.
     */
    private boolean refreshing;

    public BaseRefreshableLinearLayout(Context context) {
        super(context);
    }

    public BaseRefreshableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRefreshableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int awaitState(long timeout) throws InterruptedException {
        // Taking and at once returning the permit only waits for a running refresh to end; with
        // none running it succeeds immediately and reports the last stored outcome.
        if (refreshLock.tryAcquire(1, timeout, TimeUnit.MILLISECONDS)) {
            refreshLock.release(MAX_PERMITS);
            return refreshing ? Refreshable.STATUS_SUCCESS : Refreshable.STATUS_FAILED;
        }

        return Refreshable.STATUS_TIMEOUT;
    }

    protected void finishRefresh(boolean success) {
        refreshing = success;

        // The check keeps the permit count from rising above one when finishRefresh is called
        // while no refresh holds the permit.
        if (refreshLock.availablePermits() < MAX_PERMITS) {
            refreshLock.release();
        }
    }

    @Override
    public void refresh() {
        // A refresh already in progress makes this call return without starting another.
        if (!refreshLock.tryAcquire()) return ;

        refreshing = false;

        // 请求完成的回调中需要调用 finishRefresh(boolean)，否则不会释放刷新锁
        createRefreshTask();
    }
}
