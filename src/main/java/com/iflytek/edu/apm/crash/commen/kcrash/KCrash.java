/*
 * Catches Java crashes and main-thread stalls and writes each one as a text record under a
 * "kcrash" folder in the app's files directory, then passes the record path to the matching
 * callback. An init method must run first: the first one fixes the context, directory and app
 * version for all of them. The Java and ANR start methods do nothing while no context is set. Java
 * capture swaps in a process-wide uncaught-exception handler, while ANR capture runs a watchdog
 * thread. All state is static, and init, start and stop are synchronized on the class.
 */
package com.iflytek.edu.apm.crash.commen.kcrash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Writes crash records into one log directory and tells the registered callbacks.
 * <ul>
 * <li>Java crashes: an uncaught-exception handler writes a "*.java.kcrash" record (with the
 * "java stacktrace" section {@link TombstoneParser} reads), calls the Java callback, then hands the
 * exception on to the handler that was installed before.</li>
 * <li>ANRs: a watchdog posts to the main thread; when the main thread has not run it within
 * {@link #ANR_TIMEOUT_MS} (and, if asked, the system lists the process as not responding), a
 * "*.anr.kcrash" record with every thread's stack in the system's trace layout is written and the
 * ANR callback is called.</li>
 * <li>Native crashes: catching signals needs the native capture library, which is not part of this
 * build; start/stop only record the switch.</li>
 * </ul>
 */
public final class KCrash {

    private static final String TAG = "KCrash";
    /**
     * Serves as both the watchdog's sleep between posts and the stall length that counts: a post
     * the main thread has not run within 5000 ms marks it as blocked.
     */
    static final long ANR_TIMEOUT_MS = 5000;

    /**
     * Receives KCrash's own messages, including failed record writes, failed callbacks and missing
     * package info.
     */
    private static ILogger logger = new DefaultLogger();
    /**
     * Set once by initCommon; a non-null value is what lets startJavaCrash and startNativeAnr
     * proceed.
     */
    private static Context appContext;
    private static String logDir;
    /**
     * Stays "" when no version name can be read; it goes into both the file names and the "App
     * version" header.
     */
    private static String appVersion = "";

    private static ICrashCallback javaCallback;
    private static ICrashCallback nativeCallback;
    private static ICrashCallback anrCallback;
    private static boolean anrCheckProcessState = true;

    /**
     * Holds the handler that was the default at startJavaCrash; each Java record is handed on to
     * it, and stopJavaCrash puts it back.
     */
    private static Thread.UncaughtExceptionHandler previousHandler;
    private static boolean javaStarted;
    private static boolean nativeStarted;
    private static AnrWatchdog anrWatchdog;
    /**
     * The watchdog sets this to false before each attempt, and onMainThreadBlocked sets it to true
     * once it gets past the system check, so the watchdog can tell whether the attempt produced a
     * record.
     */
    private static volatile boolean anrRecorded;

    private KCrash() {
    }

    /**
     * Each setter returns the same object for chaining. Each init method copies only its own
     * fields, so one object can serve all three.
     */
    public static class InitParameters {
        ICrashCallback javaCallback;
        ICrashCallback nativeCallback;
        ICrashCallback anrCallback;
        boolean anrCheckProcessState = true;

        public InitParameters setJavaCallback(ICrashCallback callback) {
            javaCallback = callback;
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            nativeCallback = callback;
            return this;
        }

        public InitParameters setAnrCallback(ICrashCallback callback) {
            anrCallback = callback;
            return this;
        }

        /**
         * true: an ANR is recorded only when the system also lists the process as not responding.
         */
        public InitParameters setAnrCheckProcessState(boolean check) {
            anrCheckProcessState = check;
            return this;
        }
    }

    /**
     * Only the first call does any work, so a later init with a different context keeps the first
     * context, directory and version. When getApplicationContext() returns null, the given context
     * is used.
     */
    private static void initCommon(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        logDir = new File(appContext.getFilesDir(), "kcrash").getAbsolutePath();
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            logger.w(TAG, "initCommon | no package info", e);
        }
    }

    public static synchronized void javaCrashInit(Context context, InitParameters params) {
        initCommon(context);
        // JAVA_HANDLER reads this field when a crash happens, so calling init again after start
        // changes the callback that gets used.
        javaCallback = params.javaCallback;
    }

    public static synchronized void nativeCrashInit(Context context, InitParameters params) {
        initCommon(context);
        nativeCallback = params.nativeCallback;
    }

    public static synchronized void anrInit(Context context, InitParameters params) {
        initCommon(context);
        anrCallback = params.anrCallback;
        anrCheckProcessState = params.anrCheckProcessState;
    }

    /** The directory the records are written to; null before any init. */
    public static String getLogDir() {
        return logDir;
    }

    public static synchronized void startJavaCrash() {
        // The javaStarted guard matters: a second start would store JAVA_HANDLER as
        // previousHandler, and the handler would then call itself without end.
        if (javaStarted || appContext == null) {
            return;
        }
        javaStarted = true;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(JAVA_HANDLER);
    }

    public static synchronized void stopJavaCrash() {
        if (!javaStarted) {
            return;
        }
        javaStarted = false;
        // The earlier handler is put back only while ours is still the default, so a handler
        // installed after start is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == JAVA_HANDLER) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        previousHandler = null;
    }

    public static synchronized void startNativeCrash() {
        // No signals are caught; this only sets the flag and logs whether a native callback is
        // set.
        nativeStarted = true;
        logger.i(TAG, "startNativeCrash | native capture library not present, callback "
                + (nativeCallback != null ? "kept" : "unset"));
    }

    public static synchronized void stopNativeCrash() {
        nativeStarted = false;
    }

    public static synchronized void startNativeAnr() {
        // Only one watchdog runs at a time, and none starts before an init has set the context.
        if (anrWatchdog != null || appContext == null) {
            return;
        }
        anrWatchdog = new AnrWatchdog();
        anrWatchdog.start();
    }

    public static synchronized void stopNativeAnr() {
        if (anrWatchdog != null) {
            // The interrupt ends the thread at its sleep or at its loop check. Clearing the field
            // lets a later start create a fresh watchdog.
            anrWatchdog.interrupt();
            anrWatchdog = null;
        }
    }

    /**
     * Runs on the crashing thread. The first body line has the form "pid: 1234, tid: 1240, name:
     * worker  >>> proc <<<", which TombstoneParser splits into pid, tid, tname and pname.
     */
    private static final Thread.UncaughtExceptionHandler JAVA_HANDLER = (thread, throwable) -> {
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        String body = "pid: " + Process.myPid() + ", tid: " + Process.myTid() + ", name: "
                + thread.getName() + "  >>> " + processName() + " <<<\n\n"
                + "java stacktrace:\n" + stack + "\n";
        File file = newRecordFile(".java.kcrash");
        // When the write fails, emergency carries the stack text so the callback still receives
        // it; after a successful write it is null.
        String emergency = write(file, "java", body) ? null : stack.toString();
        ICrashCallback callback = javaCallback;
        if (callback != null) {
            try {
                callback.onCrash(file.getAbsolutePath(), emergency);
            } catch (Throwable t) {
                logger.e(TAG, "java crash callback failed", t);
            }
        }
        // The field is read into a local once. When no earlier handler was found at start, the
        // exception is not passed on.
        Thread.UncaughtExceptionHandler previous = previousHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    };

    private static File newRecordFile(String suffix) {
        // Names have the form tombstone_<time to the millisecond>_<version>_<process><suffix>; for
        // example, version "2.1" and process "app:push" give
        // tombstone_<time>_2.1_app:push.java.kcrash.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return new File(logDir, "tombstone_" + time + "_" + appVersion + "_" + processName() + suffix);
    }

    private static boolean write(File file, String type, String body) {
        File dir = file.getParentFile();
        // Returns false when the folder is missing and cannot be made, or when writing throws
        // IOException. FileWriter replaces any file of the same name.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (Writer writer = new FileWriter(file)) {
            // The header lines use the "Key: 'value'" form, so TombstoneParser stores them under
            // keys such as "Crash type" and "App version". The crash time includes the zone
            // offset, for example "+0800".
            writer.write("*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n");
            writer.write("Tombstone maker: 'KCrash'\n");
            writer.write("Crash type: '" + type + "'\n");
            writer.write("Crash time: '" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
                    .format(new Date()) + "'\n");
            writer.write("App ID: '" + appContext.getPackageName() + "'\n");
            writer.write("App version: '" + appVersion + "'\n");
            writer.write(body);
            return true;
        } catch (IOException e) {
            logger.e(TAG, "write | " + file, e);
            return false;
        }
    }

    private static String processName() {
        // Finds this process by its pid among the running processes. It falls back to the package
        // name when the list is unavailable or does not include this pid.
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return appContext.getPackageName();
    }

    /** Every thread's stack in the system's ANR trace layout ("main" first). */
    static String threadDump() {
        // "main" is labelled tid=1 and the other threads get 2, 3 and so on in map order; these
        // are labels, not kernel thread ids. getAllStackTraces also includes main, so the identity
        // check skips it in the loop.
        StringBuilder out = new StringBuilder();
        Thread main = Looper.getMainLooper().getThread();
        appendThread(out, main, main.getStackTrace(), 1);
        int tid = 2;
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() != main) {
                appendThread(out, entry.getKey(), entry.getValue(), tid++);
            }
        }
        return out.toString();
    }

    private static void appendThread(StringBuilder out, Thread thread, StackTraceElement[] stack, int tid) {
        // Writes a header line such as "\"main\" prio=5 tid=1 BLOCKED", then one "  at ..." line
        // per frame, then a blank line.
        out.append('"').append(thread.getName()).append("\" prio=").append(thread.getPriority())
                .append(" tid=").append(tid).append(' ').append(thread.getState()).append('\n');
        for (StackTraceElement element : stack) {
            out.append("  at ").append(element).append('\n');
        }
        out.append('\n');
    }

    /** Whether the system lists this process as not responding, with a report not seen before. */
    private static boolean systemReportsAnr() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first entry for this pid with NOT_RESPONDING decides the result. That result is
        // false when ErrorStateInfoCache reports the entry as a repeat, and false when there is no
        // list or no manager.
        List<ActivityManager.ProcessErrorStateInfo> errors = am == null ? null : am.getProcessesInErrorState();
        if (errors != null) {
            for (ActivityManager.ProcessErrorStateInfo info : errors) {
                if (info.pid == Process.myPid()
                        && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return !ErrorStateInfoCache.isRepeat(info);
                }
            }
        }
        return false;
    }

    private static void onMainThreadBlocked() {
        // With the check on, a stall the system has not flagged is skipped and anrRecorded stays
        // false, so the watchdog tries again after the next interval.
        if (anrCheckProcessState && !systemReportsAnr()) {
            return;
        }
        anrRecorded = true;
        String body = "pid: " + Process.myPid() + ", tid: " + Process.myPid() + ", name: main  >>> "
                + processName() + " <<<\n\n" + threadDump();
        File file = newRecordFile(".anr.kcrash");
        // On a failed write, the whole body, including the thread dump, goes to the callback as
        // emergency.
        String emergency = write(file, "anr", body) ? null : body;
        ICrashCallback callback = anrCallback;
        if (callback != null) {
            // This call is not wrapped; a throwing callback is caught by the watchdog's run loop.
            callback.onCrash(file.getAbsolutePath(), emergency);
        }
    }

    private static final class AnrWatchdog extends Thread {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Volatile because the main thread writes it through the posted runnable and the watchdog
         * thread reads it.
         */
        private volatile boolean ticked;

        AnrWatchdog() {
            super("kcrash-anr-watchdog");
            // As a daemon thread it does not keep the process alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            boolean reported = false;
            while (!isInterrupted()) {
                // Each round clears the flag and then posts. If the main thread runs the post
                // during the sleep, the flag is true when the check comes.
                ticked = false;
                mainHandler.post(() -> ticked = true);
                try {
                    Thread.sleep(ANR_TIMEOUT_MS);
                } catch (InterruptedException e) {
                    return;
                }
                // Worked case: the main thread stalls for 12 s. At the first check the flag is
                // false and nothing has been reported, so a record is attempted. If it is made,
                // the second check, still stalled, is skipped. Once the main thread runs again, a
                // check sees the flag and resets reported.
                if (ticked) {
                    reported = false;
                } else if (!reported) {
                    // One record per blocked stretch of the main thread.
                    anrRecorded = false;
                    try {
                        onMainThreadBlocked();
                    } catch (Throwable t) {
                        logger.e(TAG, "anr record failed", t);
                    }
                    // If the system check turned the attempt down, reported stays false and the
                    // next stalled interval tries again.
                    reported = anrRecorded;
                }
            }
        }
    }
}
