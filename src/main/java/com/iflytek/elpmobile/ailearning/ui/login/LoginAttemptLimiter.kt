/*
 * Throttles login attempts with a few atomic fields, each read or written on its own. recordResult
 * stamps every attempt and counts consecutive failures, which a success clears. canAttempt allows
 * a try while failures stay below maxAttempts, or once more than timeoutMs has passed since the
 * last attempt. hasCooledDown instead measures from the last success.
 */
package com.iflytek.elpmobile.ailearning.ui.login

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class LoginAttemptLimiter(
    private val timeoutMs: Long = DEFAULT_TIMEOUT,
    private val maxAttempts: Int = DEFAULT_MAX_ATTEMPTS
) {

    private val lastAttemptTime = AtomicLong(0L)
    private val lastSuccessTime = AtomicLong(0L)
    private val lastSucceeded = AtomicBoolean(false)
    private val failureCount = AtomicInteger(0)

    init {
        reset()
    }

    fun recordResult(success: Boolean) {
        val now = System.currentTimeMillis()
        lastAttemptTime.set(now)
        if (success) {
            lastSuccessTime.set(now)
            failureCount.set(0)
        } else {
            failureCount.getAndIncrement()
        }
        lastSucceeded.set(success)
    }

    fun canAttempt(): Boolean {
        val now = System.currentTimeMillis()
        val last = lastAttemptTime.get()
        // With the defaults, ten failures inside 60 s block further attempts until more than 60000
        // ms after the last one, when the count is cleared and true returned.
        if (now - last > timeoutMs) {
            failureCount.set(0)
            return true
        }
        return failureCount.get() < maxAttempts
    }

    fun hasCooledDown(): Boolean {
        val now = System.currentTimeMillis()
        val last = lastSuccessTime.get()
        return !lastSucceeded.get() || now - last >= timeoutMs
    }

    /**
     * Leaves failureCount as it is; stamping now restarts the timeout window measured by
     * canAttempt.
     */
    fun reset() {
        lastSucceeded.set(false)
        lastAttemptTime.set(System.currentTimeMillis())
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 60_000L
        private const val DEFAULT_MAX_ATTEMPTS = 10
    }
}
