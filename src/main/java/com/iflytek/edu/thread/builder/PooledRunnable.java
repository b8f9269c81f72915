/*
 * A Runnable that submits itself to a cached pool chosen by its task name. Instances with the same
 * name share one pool, and a null name falls back to the cached pool named "default".
 */
package com.iflytek.edu.thread.builder;

import java.util.concurrent.ExecutorService;

public abstract class PooledRunnable implements Runnable {
    private ExecutorService executor = null;
    private String taskName = null;
    
    public PooledRunnable() {
        initExecutor();
    }
    
    public PooledRunnable(String taskName) {
        this.taskName = taskName;
        initExecutor();
    }
    
    private void initExecutor() {
        executor = ThreadPoolFactory.Builder2.ofCached().setPoolName(taskName).build();
    }
    
    /**
     * Each call submits this same object again; it runs on a pool thread, not the caller's.
     */
    public void execute() {
        executor.execute(this);
    }
}
