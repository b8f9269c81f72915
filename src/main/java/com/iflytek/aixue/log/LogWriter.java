/*
 * Buffers log lines in memory and appends them to a per-day file under the directory given to
 * init, using one background thread. Each logging method hands the text to the listener, prefixes
 * a time and level, and adds it to a shared buffer. The buffer goes to disk when it reaches twenty
 * lines, when flush is called, or at once on crash. send runs on the same thread, so it starts
 * only after file writes queued before it have finished. init must run first: until logDir is set,
 * nothing is written.
 */
package com.iflytek.aixue.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 运行日志写入：按天一个文件（目录/yyyy-MM-dd），每行 "时间 级别 内容"。
 * 每条日志同时交给 OnLogWriterListener；send 按日期把文件交给 SendRunnable。
 */
public class LogWriter {

    private static final String TAG = "LogWriter";

    public static final int LEVEL_CODE = 1;
    public static final int LEVEL_NETWORK = 2;
    public static final int LEVEL_ACTION = 3;
    public static final int LEVEL_H5 = 4;
    public static final int LEVEL_CRASH = 5;
    public static final int LEVEL_THROWABLE = 6;
    public static final int LEVEL_NETWORK_ERROR = 7;
    public static final int LEVEL_H5_ERROR = 9;

    public interface OnLogWriterListener {
        void onWriteLog(String log, int logLevel);

        void onWriteLog(String tag, String details, int logLevel);
    }

    /**
     * One worker thread runs file writes and sends in the order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Pending lines shared by all callers; every access locks the list itself, and a reader copies
     * and clears it in one locked step.
     */
    private static final List<String> buffer = new ArrayList<>();
    private static final int MAX_BUFFER = 20;

    private static File logDir;
    private static boolean debug;
    private static OnLogWriterListener listener;

    /**
     * Only the directory and the debug flag are kept; nothing is created on disk here, because
     * writeLines makes the directory on the first write.
     */
    public static void init(Context context, String logDirPath, String key, String channelName, boolean isDebug) {
        logDir = new File(logDirPath);
        debug = isDebug;
    }

    public static void setOnLogWriterListener(OnLogWriterListener onLogWriterListener) {
        listener = onLogWriterListener;
    }

    public static void code(String log) {
        w(log, LEVEL_CODE);
    }

    public static void network(String log) {
        w(log, LEVEL_NETWORK);
    }

    public static void action(String log) {
        w(log, LEVEL_ACTION);
    }

    public static void H5(String log) {
        w(log, LEVEL_H5);
    }

    /**
     * Unlike the other levels, the crash line and everything buffered before it are written on the
     * calling thread, so they are on disk when this returns instead of waiting in the executor
     * queue.
     */
    public static void crash(String log) {
        if (debug) {
            Log.d(TAG, LEVEL_CRASH + " " + log);
        }
        if (listener != null) {
            listener.onWriteLog(log, LEVEL_CRASH);
        }
        final List<String> lines;
        synchronized (buffer) {
            buffer.add(new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date()) + " " + LEVEL_CRASH + " " + log);
            lines = new ArrayList<>(buffer);
            buffer.clear();
        }
        File file = getLogFile(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        if (file != null) {
            writeLines(file, lines);
        }
    }

    public static void networkError(String log) {
        w(log, LEVEL_NETWORK_ERROR);
    }

    /**
     * Logs the full stack trace text at LEVEL_THROWABLE; a null throwable logs nothing.
     */
    public static void throwable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        w(writer.toString(), LEVEL_THROWABLE);
    }

    /**
     * The listener gets tag and details separately through its three-argument method, and no
     * logcat line is printed even in debug; the file line joins them with a space.
     */
    public static void h5Error(String tag, String details) {
        if (listener != null) {
            listener.onWriteLog(tag, details, LEVEL_H5_ERROR);
        }
        append(tag + " " + details, LEVEL_H5_ERROR);
    }

    /**
     * Common path for the levels other than crash and H5 error: a logcat line when debug was set
     * in init, then the listener, then the buffer.
     */
    public static void w(String log, int level) {
        if (debug) {
            Log.d(TAG, level + " " + log);
        }
        if (listener != null) {
            listener.onWriteLog(log, level);
        }
        append(log, level);
    }

    private static void append(String log, int level) {
        // Each line reads "time level text", e.g. "14:03:07.125 3 clicked" for an action; a new
        // SimpleDateFormat per call avoids sharing a formatter that is not thread-safe.
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date()) + " " + level + " " + log;
        boolean full;
        synchronized (buffer) {
            buffer.add(line);
            // The size is checked inside the lock but the flush runs outside it, so the twentieth
            // line flushes all twenty; if another flush already took them, this one sees an empty
            // list and returns.
            full = buffer.size() >= MAX_BUFFER;
        }
        if (full) {
            flush();
        }
    }

    /**
     * 缓冲中的日志写入当天的文件
     */
    public static void flush() {
        final List<String> lines;
        synchronized (buffer) {
            // Copying and clearing together means lines added during the write go to the next
            // batch.
            lines = new ArrayList<>(buffer);
            buffer.clear();
        }
        // With no directory, the lines just taken are discarded, not put back.
        if (lines.isEmpty() || logDir == null) {
            return;
        }
        // The file is chosen by the date at flush time, so lines buffered before midnight and
        // flushed after it land in the next day's file.
        final File file = getLogFile(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeLines(file, lines);
            }
        });
    }

    /**
     * 按日期（yyyy-MM-dd）找到日志文件，逐个交给 runnable
     */
    public static void send(final String[] dates, final SendRunnable runnable) {
        if (dates == null || runnable == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The same runnable is reused: its file is replaced before each synchronous run,
                // one date at a time, and missing or empty files are skipped.
                for (String date : dates) {
                    File file = getLogFile(date);
                    if (file != null && file.exists() && file.length() > 0) {
                        runnable.setLogFile(file);
                        runnable.run();
                    }
                }
            }
        });
    }

    private static File getLogFile(String date) {
        // The date string is used as the file name as given, with no check of its form.
        return logDir == null ? null : new File(logDir, date);
    }

    private static void writeLines(File file, List<String> lines) {
        File dir = file.getParentFile();
        // The parent directory is made if missing; when it cannot be made, the lines are dropped
        // without a log.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        Writer writer = null;
        try {
            // Opened in append mode, so each batch adds to the day's file; on an IOException the
            // error is logged and the rest of the batch is lost.
            writer = new FileWriter(file, true);
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "write log error", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
