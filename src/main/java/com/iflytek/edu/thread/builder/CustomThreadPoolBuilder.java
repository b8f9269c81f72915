/*
 * Builder for a ThreadPoolExecutor with caller-chosen core size, maximum size, keep-alive time and
 * queue, stored under the CUSTOM type and the pool name.
 */
package com.iflytek.edu.thread.builder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomThreadPoolBuilder extends AbstractPoolBuilder<ExecutorService> {
    private int corePoolSize = 1;
    private int maxPoolSize = Integer.MAX_VALUE;
    private long keepAliveTime = 60L;
    private TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * With the defaults the pool behaves like a cached one: a SynchronousQueue holds no tasks, so
     * a task that finds no idle thread starts a new one, up to maxPoolSize.
     */
    private BlockingQueue<Runnable> workQueue = new SynchronousQueue<Runnable>();
    @Override
    protected ExecutorService createExecutor() {
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, workQueue);
    }

    @Override
    protected EDUThreadPoolType getPoolType() {
        return EDUThreadPoolType.CUSTOM;
    }
    
    /**
     * These setters only matter if called before getExecutor creates the pool for this key; an
     * existing pool keeps its original settings.
     */
    public CustomThreadPoolBuilder setCorePoolSize(int corePoolSize){
        this.corePoolSize = corePoolSize;
        return this;
    }
    
    public CustomThreadPoolBuilder setKeepAliveTime(long keepAliveTime){
        this.keepAliveTime = keepAliveTime;
        return this;
    }
    
    public CustomThreadPoolBuilder setMaxPoolSize(int maxPoolSize){
        this.maxPoolSize = maxPoolSize;
        return this;
    }
    
    public CustomThreadPoolBuilder setTimeUnit(TimeUnit timeUnit){
        this.timeUnit = timeUnit;
        return this;
    }
    
    public CustomThreadPoolBuilder setWorkQueue(BlockingQueue<Runnable> workQueue){
        this.workQueue = workQueue;
        return this;
    }
}
