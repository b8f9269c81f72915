/*
 * Sends each message to logcat and, once a config is set, to an optional JLog sink and a per-day
 * file, with each path filtered by a level bitmask. Before initialize runs, config is null and
 * every message goes to logcat unfiltered. The d, i, w and e methods all call log, which builds
 * the text once and sends it to each output; file appends go through writeFile.
 */
package com.iflytek.logging;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log to logcat and, when the config asks, to a daily file. Levels are bits: the config's
 * logcat and file levels say which of them pass (28 = info, warn and error).
 */
public final class Logcat {
    public static final int V = 0x01;
    public static final int D = 0x02;
    public static final int I = 0x04;
    public static final int W = 0x08;
    public static final int E = 0x10;
    /**
     * All five level bits together, 0x1F or 31.
     */
    static final int ALL = V | D | I | W | E;

    private static final String DEFAULT_TAG = "Logcat";
    /**
     * Volatile so loggers on any thread see the config that initialize stores.
     */
    private static volatile Config config;

    private Logcat() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Also deletes .log files in logSavePath that were last modified more than
     * deleteUnusedLogEntriesAfterDays ago; with 7 days the cutoff is now minus 604,800,000 ms.
     */
    public static void initialize(Context context, Config cfg) {
        config = cfg;
        if (cfg.autoSaveLogToFile && !TextUtils.isEmpty(cfg.logSavePath)) {
            File[] files = new File(cfg.logSavePath).listFiles();
            long oldest = System.currentTimeMillis() - cfg.deleteUnusedLogEntriesAfterDays * 86400000L;
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.getName().endsWith(".log") && f.lastModified() < oldest) {
                        f.delete();
                    }
                }
            }
        }
    }

    public static void d(Object msg) { log(D, null, msg); }
    public static void d(String tag, Object... msgs) { log(D, tag, msgs); }
    public static void i(Object msg) { log(I, null, msg); }
    public static void i(String tag, Object... msgs) { log(I, tag, msgs); }
    public static void w(Object msg) { log(W, null, msg); }
    public static void w(String tag, Object... msgs) { log(W, tag, msgs); }
    public static void e(Object msg) { log(E, null, msg); }
    public static void e(String tag, Object... msgs) { log(E, tag, msgs); }

    /**
     * Joins msgs with single spaces and expands Throwables to their stack traces, so i("net",
     * "code", 404) logs "code 404".
     */
    private static void log(int level, String tag, Object... msgs) {
        // Read once so the whole call sees one config, even if initialize replaces it meanwhile.
        Config cfg = config;
        // A null or empty tag falls back to topLevelTag, then to "Logcat".
        if (TextUtils.isEmpty(tag)) {
            tag = cfg != null && !TextUtils.isEmpty(cfg.topLevelTag) ? cfg.topLevelTag : DEFAULT_TAG;
        }
        StringBuilder text = new StringBuilder();
        for (Object m : msgs) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(m instanceof Throwable ? Log.getStackTraceString((Throwable) m) : String.valueOf(m));
        }
        String msg = text.toString();
        // Without a config, nothing filters the logcat output.
        if (cfg == null || (cfg.logCatLogLevel & level) != 0) {
            Log.println(priority(level), tag, msg);
        }
        if (cfg == null) {
            return;
        }
        // The JLog sink gets every message, whatever the level masks say.
        if (cfg.jLog != null) {
            cfg.jLog.log(letter(level), tag, msg);
        }
        // An empty fileTags map admits every tag, and the tag checked is the one after the
        // fallback.
        if (cfg.autoSaveLogToFile && !TextUtils.isEmpty(cfg.logSavePath) && (cfg.fileLogLevel & level) != 0
                && (cfg.fileTags.isEmpty() || cfg.fileTags.containsKey(tag))) {
            writeFile(cfg, level, tag, msg);
        }
    }

    /**
     * Synchronized so concurrent appends from this class do not interleave. The file name comes
     * from the same timestamp as the line, so each day gets its own yyyy-MM-dd.log file. Write
     * failures are reported to logcat and dropped.
     */
    private static synchronized void writeFile(Config cfg, int level, String tag, String msg) {
        Date now = new Date();
        StringBuilder line = new StringBuilder();
        if (cfg.showFileTimeInfo) {
            line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)).append(' ');
        }
        if (cfg.showFilePidInfo) {
            line.append(Process.myPid()).append(' ');
        }
        if (cfg.showFileLogLevel) {
            line.append(letter(level)).append(' ');
        }
        if (cfg.showFileLogTag) {
            line.append(tag).append(": ");
        }
        line.append(msg).append('\n');
        File file = new File(cfg.logSavePath,
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        try (Writer out = new FileWriter(file, true)) {
            out.write(line.toString());
        } catch (IOException e) {
            Log.w(DEFAULT_TAG, "log file: " + e.getMessage());
        }
    }

    /**
     * Combined masks or unknown values map to ERROR.
     */
    private static int priority(int level) {
        switch (level) {
            case V: return Log.VERBOSE;
            case D: return Log.DEBUG;
            case I: return Log.INFO;
            case W: return Log.WARN;
            default: return Log.ERROR;
        }
    }

    /**
     * The bit position indexes "VDIWE": W is 0x08, which is position 3, so the result is 'W'.
     */
    private static char letter(int level) {
        return "VDIWE".charAt(Integer.numberOfTrailingZeros(level));
    }
}
