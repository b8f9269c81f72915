/*
 * Base builder that caches executors in one static map shared by every subclass, keyed by pool
 * type and pool name, so building the same type and name twice returns the same executor.
 * Subclasses supply the type and the way a new executor is created.
 */
package com.iflytek.edu.thread.builder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public abstract class AbstractPoolBuilder<T extends ExecutorService> {

    /**
     * Keys are the pool type's string form, an underscore, then poolName.
     */
    protected static Map<String,ExecutorService> pools = new ConcurrentHashMap<String,ExecutorService>();
    protected ExecutorService executor = null;
    protected String poolName = "default";
    
    protected abstract T createExecutor();
    
    protected abstract EDUThreadPoolType getPoolType();
    
    public ExecutorService getExecutor() {
        // Locks on the class so the lookup and the create-and-store step are atomic across all
        // builders; when the key already exists, this builder's own settings are ignored.
        synchronized (AbstractPoolBuilder.class) {
            if (pools.get(getPoolType() + "_" + poolName) != null) {
                executor = pools.get(getPoolType() + "_" + poolName);
            } else {
                executor = createExecutor();
                pools.put(getPoolType() + "_" + poolName,executor);
            }
            return executor;
        }
    }
    
    public AbstractPoolBuilder<T> setPoolName(String poolName) {
        // A null or empty name keeps the current one, which is "default" unless it was set before.
        if(poolName == null || poolName.length() <= 0) {
            return this;
        }
        this.poolName = poolName;
        return this;
    }
}
