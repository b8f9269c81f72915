/*
 * Builder for a single-thread executor that runs tasks one at a time in submission order, stored
 * under the SINGLE type.
 */
package com.iflytek.edu.thread.builder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadPoolBuilder extends AbstractPoolBuilder<ExecutorService> {

    @Override
    protected ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    @Override
    protected EDUThreadPoolType getPoolType() {
        return EDUThreadPoolType.SINGLE;
    }

}
