/*
 * Builder for a scheduled pool with threadCount core threads, stored under the SCHEDULED type and
 * the pool name.
 */
package com.iflytek.edu.thread.builder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ScheduledThreadPoolBuilder extends AbstractPoolBuilder<ExecutorService> {

    private int threadCount = 1;
    protected ScheduledExecutorService scheduledExecutor = null;
    
    @Override
    protected EDUThreadPoolType getPoolType() {
        return EDUThreadPoolType.SCHEDULED;
    }

    /**
     * Repeats the base lookup but keeps a reference typed as ScheduledExecutorService; the cast
     * assumes the entry under a SCHEDULED key was stored as a scheduled pool.
     */
    @Override
    public ScheduledExecutorService getExecutor() {
        synchronized (AbstractPoolBuilder.class) {
            if (pools.get(getPoolType() + "_" + poolName) != null) {
                scheduledExecutor = (ScheduledExecutorService) pools.get(getPoolType() + "_" + poolName);
            } else {
                scheduledExecutor = createExecutor();
                pools.put(getPoolType() + "_" + poolName,scheduledExecutor);
            }
        }
        return scheduledExecutor;
    }
    
    @Override
    protected ScheduledExecutorService createExecutor() {
        return Executors.newScheduledThreadPool(threadCount);
    }
    
    /**
     * Null until getExecutor has run on this builder instance.
     */
    public ScheduledExecutorService getScheduledExecutor(){
        return scheduledExecutor;
    }
    
    public ScheduledThreadPoolBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

}
