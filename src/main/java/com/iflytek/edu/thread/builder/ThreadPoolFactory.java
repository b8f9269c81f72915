/*
 * Gives callers a fluent way to get shared executors. A Builder2 records the pool type, an
 * optional name and the sizing settings. build picks the matching concrete builder, passes the
 * settings on, and returns that builder's executor from the shared registry, so the settings only
 * take effect the first time a type and name pair is built. buildScheduled works the same way but
 * returns the executor only when it is a ScheduledExecutorService.
 */
package com.iflytek.edu.thread.builder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class ThreadPoolFactory {
    
    public static class Builder2 {
        private String poolName = null;
        private EDUThreadPoolType poolType = null;
        /**
         * Thread count used by both the FIXED and SCHEDULED types; other types ignore it.
         */
        private int fixedThreadCount = 1;
        
        /**
         * These five settings are used only by the CUSTOM type, and their defaults match
         * CustomThreadPoolBuilder's.
         */
        private int corePoolSize = 1;
        private int maxPoolSize = Integer.MAX_VALUE;
        private long keepAliveTime = 60L;
        private TimeUnit timeUnit = TimeUnit.SECONDS;
        private BlockingQueue<Runnable> workQueue = new SynchronousQueue<Runnable>();;
        
        /**
         * Replaced with a new concrete builder on each build or buildScheduled call.
         */
        private AbstractPoolBuilder<ExecutorService> poolBuilder = null;
        
        public static Builder2 ofCached() {
            return new Builder2(EDUThreadPoolType.CACHED);
        }
        
        /**
         * Example: calling ofFixed(4).setPoolName("io").build() twice returns the same pool, and a
         * later ofFixed(8) with the name "io" still gets the four-thread pool.
         */
        public static Builder2 ofFixed(int threadCount) {
            return new Builder2(EDUThreadPoolType.FIXED, threadCount);
        }
        
        public static Builder2 ofScheduled(int threadCount) {
            return new Builder2(EDUThreadPoolType.SCHEDULED, threadCount);
        }
        
        public static Builder2 ofSingle() {
            return new Builder2(EDUThreadPoolType.SINGLE);
        }
        
        public static Builder2 ofCustom(int corePoolSize, int maxPoolSize, long keepAliveTime, 
                TimeUnit timeUnit, BlockingQueue<Runnable> workQueue) {
            return new Builder2(EDUThreadPoolType.CUSTOM, corePoolSize, maxPoolSize, keepAliveTime, timeUnit, workQueue);
        }
        
        public Builder2(EDUThreadPoolType poolType){
            this.poolType = poolType;
        }
        
        public Builder2(EDUThreadPoolType poolType, int threadCount) {
            this.poolType = poolType;
            this.fixedThreadCount = threadCount;
        }
        
        public Builder2(EDUThreadPoolType poolType, int corePoolSize, int maxPoolSize, 
                long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> workQueue){
            this.poolType = poolType;
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
            this.timeUnit = timeUnit;
            this.workQueue = workQueue;
        }
        
        /**
         * A null poolName leaves the concrete builder's default name in place, because that
         * builder's setPoolName ignores null.
         */
        private void buildExecutorBuilder() {
            if(poolType == EDUThreadPoolType.CACHED) {
                poolBuilder = new CachedThreadPoolBuilder().setPoolName(poolName);
            } else if (poolType == EDUThreadPoolType.FIXED) {
                poolBuilder = new FixedThreadPoolBuilder().setThreadCount(fixedThreadCount).setPoolName(poolName);
            } else if (poolType == EDUThreadPoolType.SCHEDULED) {
                poolBuilder = new ScheduledThreadPoolBuilder().setThreadCount(fixedThreadCount).setPoolName(poolName);
            } else if (poolType == EDUThreadPoolType.SINGLE) {
                poolBuilder = new SingleThreadPoolBuilder().setPoolName(poolName);
            } else if (poolType == EDUThreadPoolType.CUSTOM) {
                poolBuilder = new CustomThreadPoolBuilder().setCorePoolSize(corePoolSize)
                        .setMaxPoolSize(maxPoolSize).setKeepAliveTime(keepAliveTime)
                        .setTimeUnit(timeUnit).setWorkQueue(workQueue).setPoolName(poolName);
            }
        }
        
        public ExecutorService build() {
            buildExecutorBuilder();
            return poolBuilder.getExecutor();
        }
        
        /**
         * Must be called before build for the name to become part of the lookup key.
         */
        public Builder2 setPoolName(String poolName) {
            this.poolName = poolName;
            return this;
        }
        
        public ScheduledExecutorService buildScheduled() {
            buildExecutorBuilder();
            // Of the five types, only SCHEDULED produces a ScheduledExecutorService here; the
            // others, SINGLE included, make this return null.
            if(poolBuilder.getExecutor() instanceof ScheduledExecutorService){
                return (ScheduledExecutorService) poolBuilder.getExecutor();
            }
            return null;
        }
    }
}
