/*
 * Blocking helpers for work across threads. They run a task on a Handler's thread and wait for it,
 * or wait on threads and latches while absorbing interrupts. Each waiting method catches
 * InterruptedException and keeps waiting, the timed ones with a shrinking budget. Before
 * returning, each one sets the current thread's interrupt flag again, so callers can still see the
 * interrupt. callOnHandler and runOnHandler post to the handler and then block on a one-count
 * latch through awaitUninterruptibly. ThreadChecker separately pins an object to one thread.
 */
package com.iflytek.xrtcsdk.concurrent;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {

    /**
     * 在handler所在线程执行callable，并等待返回结果
     */
    public static <V> V callOnHandler(Handler handler, final Callable<V> callable) {
        // The local holder lets the posted Runnable hand back either a result or an exception,
        // because an anonymous class can only capture effectively final locals.
        class HLHolder {
            V value;
            Exception exception;
        }
        final HLHolder holder = new HLHolder();
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    holder.value = callable.call();
                } catch (Exception e) {
                    holder.exception = e;
                }
                // The count only drops after the value or exception is stored, so the caller never
                // reads an unset result.
                latch.countDown();
            }
        });
        // Blocks until the handler thread has run the task. Calling this from the handler's own
        // thread waits forever, because the posted task cannot run until this call returns.
        awaitUninterruptibly(latch);
        if (holder.exception != null) {
            // Any exception from the callable is rethrown unchecked, with the original stack trace
            // copied over so the failure points into the callable rather than here.
            RuntimeException runtimeException =
                    new RuntimeException("Callable threw exception: " + holder.exception);
            runtimeException.setStackTrace(holder.exception.getStackTrace());
            throw runtimeException;
        }
        return holder.value;
    }

    /**
     * 在handler所在线程执行runnable，并等待执行完成
     */
    public static void runOnHandler(Handler handler, final Runnable runnable) {
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                done.countDown();
            }
        });
        awaitUninterruptibly(done);
    }

    /**
     * 不可中断执行
     */
    public static void runUninterruptibly(ThrowingRunnable runnable) {
        // Interrupts are recorded rather than rethrown, and the runnable is simply called again,
        // so it must be fine to repeat after an interrupt.
        boolean isInterrupted = false;
        while (true) {
            try {
                runnable.run();
                break;
            } catch (InterruptedException e) {
                isInterrupted = true;
            }
        }
        // Setting the flag again afterwards keeps the interrupt visible to code further up the
        // stack.
        if (isInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 等待给定线程结束，不可中断
     */
    public static void joinUninterruptibly(final Thread thread) {
        runUninterruptibly(new ThrowingRunnable() {
            @Override
            public void run() throws InterruptedException {
                thread.join();
            }
        });
    }

    public static void awaitUninterruptibly(final CountDownLatch latch) {
        runUninterruptibly(new ThrowingRunnable() {
            @Override
            public void run() throws InterruptedException {
                latch.await();
            }
        });
    }
    public static boolean joinWithTimeout(Thread thread, long timeoutMs) {
        long remainTime = timeoutMs;
        long startTime = SystemClock.elapsedRealtime();
        boolean isInterrupted = false;
        // The loop is guarded by remainTime > 0 because join(0) would wait forever. A zero or
        // negative timeout skips joining and only reports whether the thread has already ended.
        // Example: with timeoutMs 1000 and an interrupt after 300 ms, the next join gets 700 ms.
        while (remainTime > 0) {
            try {
                thread.join(remainTime);
                break;
            } catch (InterruptedException e) {
                isInterrupted = true;
                long spentTime = SystemClock.elapsedRealtime() - startTime;
                remainTime = timeoutMs - spentTime;
            }
        }
        if (isInterrupted) {
            Thread.currentThread().interrupt();
        }
        // Returns true only if the thread has ended when the waiting stops, whether the waiting
        // ended by timeout or by the thread finishing.
        return !thread.isAlive();
    }

    public static boolean awaitWithTimeout(CountDownLatch latch, long timeoutMs) {
        long remainTimeoutMS = timeoutMs;
        long startTime = SystemClock.elapsedRealtime();
        boolean result = false;
        boolean isInterrupted = false;
        // Unlike joinWithTimeout, await runs at least once even with a non-positive timeout. In
        // that case it returns the latch's current state at once.
        while (true) {
            try {
                result = latch.await(remainTimeoutMS, TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                isInterrupted = true;
                long spentTime = SystemClock.elapsedRealtime() - startTime;
                remainTimeoutMS = timeoutMs - spentTime;
                // If an interrupt arrives after the budget is used up, result stays false even if
                // the latch reached zero in the meantime.
                if (remainTimeoutMS <= 0) {
                    break;
                }
            }
        }
        if (isInterrupted) {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    /**
     * Binds itself to the thread that constructs it, and check throws IllegalStateException when
     * called from any other thread.
     */
    public static class ThreadChecker {
        public Thread owner;

        public ThreadChecker() {
            owner = Thread.currentThread();
        }

        public void check() {
            if (owner == null) {
                // After detach, the next thread that calls check becomes the owner.
                owner = Thread.currentThread();
            }
            if (Thread.currentThread() != owner) {
                throw new IllegalStateException("Wrong thread");
            }
        }

        /* Allows ThreadChecker to be associated with a different thread. */
        public void detach() {
            owner = null;
        }
    }

    public static interface ThrowingRunnable {
        void run() throws InterruptedException;
    }

}
