/*
 * Offers two pool builders: single() returns a SingleBuilder, and cached() returns a
 * ThreadPoolBuilder whose create makes a cached pool with named threads.
 */
package com.iflytek.thread;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.iflytek.thread.builder.SingleBuilder;
import com.iflytek.thread.builder.ThreadPoolBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry to the pool builders: {@code ThreadPoolHelp.Builder.single().name(n).builder()}.
 */
public final class ThreadPoolHelp {
    private ThreadPoolHelp() {
    }

    public static final class Builder {
        private Builder() {
        }

        public static SingleBuilder single() {
            return new SingleBuilder();
        }

        public static ThreadPoolBuilder<ExecutorService> cached() {
            return new ThreadPoolBuilder<ExecutorService>() {
                @Override
                protected ExecutorService create(String poolName) {
                    // Threads are named from the pool name and a counter, e.g. pool name "upload"
                    // gives upload-0, upload-1 and so on; a cached pool reuses idle threads and
                    // adds new ones without a bound.
                    return Executors.newCachedThreadPool(
                            new ThreadFactoryBuilder().setNameFormat(poolName + "-%d").build());
                }

                @Override
                protected ThreadPoolType getType() {
                    return ThreadPoolType.CACHED;
                }
            };
        }
    }
}
