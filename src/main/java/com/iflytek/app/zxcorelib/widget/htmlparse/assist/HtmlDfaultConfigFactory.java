/*
 * A static factory for the default parts of the html parse configuration: a main-thread handler, a
 * weak spannable cache, formula options built from HtmlDefaults, and a thread factory that numbers
 * its threads. Each call returns a new object, and the private constructor stops the class from
 * being instantiated.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.assist;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.app.zxcorelib.widget.htmlparse.cache.SpannableCache;
import com.iflytek.app.zxcorelib.widget.htmlparse.cache.WeakSpannableCache;
import com.iflytek.app.zxcorelib.widget.htmlparse.config.FormulaOptions;
import com.iflytek.app.zxcorelib.widget.htmlparse.config.HtmlDefaults;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Default parts of the html parse configuration.
 */
public final class HtmlDfaultConfigFactory {

    private HtmlDfaultConfigFactory() {
    }

    /**
     * Results are delivered on the main thread.
     */
    public static Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static SpannableCache createSpannableCache() {
        return new WeakSpannableCache();
    }

    public static FormulaOptions createFormulaDisplayOptions() {
        // The int cast drops any fraction of the default font size, so 15.9 becomes 15.
        return new FormulaOptions((int) HtmlDefaults.defaultFontSize, HtmlDefaults.imageScale);
    }

    /**
     * Threads named prefix plus a running number, with the given priority.
     */
    public static ThreadFactory createThreadFactory(final int priority, final String namePrefix) {
        // Each factory has its own counter, so two factories with the same prefix both start at
        // prefix1. AtomicInteger keeps the numbers distinct when threads are created concurrently.
        final AtomicInteger number = new AtomicInteger(1);
        return runnable -> {
            Thread thread = new Thread(runnable, namePrefix + number.getAndIncrement());
            // The priority is not checked here; Thread.setPriority throws IllegalArgumentException
            // for values outside MIN_PRIORITY to MAX_PRIORITY.
            thread.setPriority(priority);
            return thread;
        };
    }
}
