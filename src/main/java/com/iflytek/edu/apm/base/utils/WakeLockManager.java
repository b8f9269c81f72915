/*
 * Singleton that guards one partial wake lock. init turns locking on or off, lock acquires the
 * lock and release lets it go, all synchronized on the one instance.
 */
package com.iflytek.edu.apm.base.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while the log timer runs, on the devices that need it.
 */
public class WakeLockManager {

    private static final String TAG = "EDULog:WakeLock";
    private static final WakeLockManager instance = new WakeLockManager();

    private boolean mEnabled;
    private PowerManager.WakeLock mWakeLock;

    public static WakeLockManager getInstance() {
        return instance;
    }

    /**
     * @param enabled whether this device needs the wake lock
     */
    public synchronized void init(boolean enabled) {
        mEnabled = enabled;
    }

    public synchronized void lock(Context context) {
        // Nothing happens when locking is off, when there is no context, or while a lock is
        // already held, so repeated lock calls still leave a single lock.
        if (!mEnabled || context == null || (mWakeLock != null && mWakeLock.isHeld())) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // The lock is acquired with no timeout, so it stays held until release() is called.
        mWakeLock.acquire();
    }

    public synchronized void release() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // The reference is cleared even when the lock was not held, so the next lock call builds a
        // new one.
        mWakeLock = null;
    }
}
