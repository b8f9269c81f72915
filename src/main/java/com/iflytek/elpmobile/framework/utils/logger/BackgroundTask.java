package com.iflytek.elpmobile.framework.utils.logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A piece of work run off the caller's thread. Tasks run one after another on a single worker.
 */
public abstract class BackgroundTask<V> implements Callable<V> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public Future<V> execute() {
        return EXECUTOR.submit(this);
    }
}
