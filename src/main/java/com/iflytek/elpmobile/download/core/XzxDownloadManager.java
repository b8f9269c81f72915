/*
 * Process-wide singleton that forwards add, cancel, pause and resume to the task itself, passing
 * the application context kept from the first getInstance call. Each forward runs under one shared
 * lock, so two of these calls never overlap.
 */
package com.iflytek.elpmobile.download.core;

import android.content.Context;

public class XzxDownloadManager {

    private static final String TAG = "XZXDownloadManager";
    private static XzxDownloadManager instance;

    private final Object lock = new Object();

    private Context appContext;


    private XzxDownloadManager(Context context) {
        // Keeps only the application context, so the singleton does not hold whatever context the
        // first caller passed.
        appContext = context.getApplicationContext();
    }



    /**
     * Synchronized so only one instance is created; contexts passed on later calls are ignored.
     */
    public static synchronized XzxDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new XzxDownloadManager(context);
        }
        return instance;
    }

    public void addTask(DownloadTask task) {
        synchronized (lock) {
            task.add(appContext);
        }
    }

    public boolean cancelTask(DownloadTask task) {
        synchronized (lock) {
            task.cancel(appContext);
        }
        // Returns true whatever the task's cancel does.
        return true;
    }

    public void pauseTask(DownloadTask task) {
        synchronized (lock) {
            task.pause(appContext);
        }
    }

    public void resumeTask(DownloadTask task) {
        synchronized (lock) {
            task.resume(appContext);
        }
    }


}
