/*
 * Builds a scheduled thread pool and caches it in mThreadPoolMap under the type and pool name
 * joined by an underscore, so later builder() calls with the same name return the cached pool. Set
 * size() before the first builder() call for a name, because a cached pool keeps its original
 * size.
 */
package com.iflytek.thread.builder;

import com.iflytek.thread.ThreadPoolType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 创建/适用于单次或延时运行任务的线程池
 */
public class ScheduledBuilder extends ThreadPoolBuilder<ExecutorService> {
    private int mSize = 1;
    protected ScheduledExecutorService mExecutorService = null;

    public ScheduledExecutorService getExecutorService(){
        return mExecutorService;
    }

    @Override
    protected ThreadPoolType getType() {
        return ThreadPoolType.SCHEDULED;
    }

    public ScheduledBuilder size(int size) {
        this.mSize = size;
        return this;
    }

    @Override
    public ScheduledExecutorService builder() {
        // Two builders with the same mPoolName share one pool.
        if (mThreadPoolMap.get(getType() + "_" + mPoolName) != null) {
            mExecutorService = (ScheduledExecutorService) mThreadPoolMap.get(getType() + "_" + mPoolName);
        } else {
            mExecutorService = create(mPoolName);
            mThreadPoolMap.put(getType() + "_" + mPoolName, mExecutorService);
        }
        return mExecutorService;
    }

    @Override
    protected ScheduledExecutorService create(String poolName) {
        // Creates mSize core threads with the default thread factory.
        return Executors.newScheduledThreadPool(mSize);
    }
}
