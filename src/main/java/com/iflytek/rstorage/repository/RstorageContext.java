/*
 * Holds the Application set at startup and one shared scheduled worker thread; getContext returns
 * null until setApplication has been called.
 */
package com.iflytek.rstorage.repository;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The application context for the database, and the worker thread that hands batches to the
 * upload listeners.
 */
public final class RstorageContext {

    private static Application application;
    /**
     * A single thread runs every submitted task, immediate or delayed, one at a time, so tasks
     * never overlap.
     */
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    private RstorageContext() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static void runOnWorker(Runnable runnable) {
        worker.execute(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        // The delay is in milliseconds, e.g. 5000 runs the task about five seconds later.
        worker.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
