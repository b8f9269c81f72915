/*
 * Builder for a pool with a fixed number of threads, stored under the FIXED type and the pool
 * name.
 */
package com.iflytek.edu.thread.builder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FixedThreadPoolBuilder extends AbstractPoolBuilder<ExecutorService> {
    /**
     * Must be positive when the pool is created, since Executors.newFixedThreadPool rejects zero
     * or negative counts.
     */
    private int threadCount = 1;
    
    @Override
    protected ExecutorService createExecutor() {
        return Executors.newFixedThreadPool(threadCount);
    }

    @Override
    protected EDUThreadPoolType getPoolType() {
        return EDUThreadPoolType.FIXED;
    }
    
    public FixedThreadPoolBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }
}
