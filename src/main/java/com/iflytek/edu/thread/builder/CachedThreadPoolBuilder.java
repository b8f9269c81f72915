/*
 * Builder for an unbounded cached pool that reuses idle threads and starts new ones on demand,
 * stored under the CACHED type.
 */
package com.iflytek.edu.thread.builder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存类型线程池
 */
public class CachedThreadPoolBuilder extends AbstractPoolBuilder<ExecutorService> {

    @Override
    protected ExecutorService createExecutor() {
        return Executors.newCachedThreadPool();
    }

    @Override
    protected EDUThreadPoolType getPoolType() {
     return EDUThreadPoolType.CACHED;
    }

}
