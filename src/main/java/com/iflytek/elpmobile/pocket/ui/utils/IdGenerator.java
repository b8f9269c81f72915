/*
 * Hands out integer IDs from one shared counter that runs from 1 to 0xFFFFFF and then wraps back
 * to 1, so it never returns 0.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程安全地生成 1 到 0xFFFFFF 之间循环递增的 ID
 */
public class IdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(1);

    private static final int MAX = 0xffffff;

    public static int next() {
        // Compare-and-set retry: if another thread changed the counter in between, the loop reads
        // it again. It returns the old value, so at 0xFFFFFF it returns 0xFFFFFF and stores 1.
        for (; ; ) {
            int current = counter.get();
            int next = (current + 1 > MAX) ? 1 : current + 1;
            if (counter.compareAndSet(current, next))
                return current;
        }
    }
}
