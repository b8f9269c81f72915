/*
 * Subclasses make the concrete ExecutorService, and builder() looks it up in one map shared by
 * every builder, keyed by type and name. It makes a new pool only when none is stored or the
 * stored one is shut down. Call name() before builder(), or the name stays "default".
 */
package com.iflytek.thread.builder;

import com.iflytek.thread.ThreadPoolType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Base of the pool builders: one pool per type and name, made on first use and reused after.
 */
public abstract class ThreadPoolBuilder<T extends ExecutorService> {
    protected static final Map<String, ExecutorService> mThreadPoolMap = new ConcurrentHashMap<>();
    protected String mPoolName = "default";

    public ThreadPoolBuilder<T> name(String poolName) {
        if (poolName != null && !poolName.isEmpty()) {
            mPoolName = poolName;
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public T builder() {
        // Keys look like CACHED_default, so pools of different types may share a name.
        String key = getType() + "_" + mPoolName;
        // The lock makes the check and the put one step across threads.
        synchronized (mThreadPoolMap) {
            ExecutorService pool = mThreadPoolMap.get(key);
            if (pool == null || pool.isShutdown()) {
                pool = create(mPoolName);
                mThreadPoolMap.put(key, pool);
            }
            return (T) pool;
        }
    }

    protected abstract T create(String poolName);

    protected abstract ThreadPoolType getType();
}
