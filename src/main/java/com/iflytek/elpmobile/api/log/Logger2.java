/*
 * Static logging front end that forwards each level to a replaceable LogPrinter, or drops the
 * message when the printer is null.
 */
package com.iflytek.elpmobile.api.log;

import android.util.Log;

import org.jetbrains.annotations.Nullable;

public class Logger2 {

    private static LogPrinter printer = new DefaultLogPrinter();

    public static void setPrinter(@Nullable LogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void debug(String tag, String msg) {
        // Copying the field to a local keeps a concurrent setPrinter(null) or setEnabled(false)
        // from nulling it between the check and the call.
        LogPrinter current = printer;
        if (current != null) {
            current.d(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        LogPrinter current = printer;
        if (current != null) {
            current.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        LogPrinter current = printer;
        if (current != null) {
            current.w(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        LogPrinter current = printer;
        if (current != null) {
            current.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        LogPrinter current = printer;
        if (current != null) {
            current.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Exception e) {
        LogPrinter current = printer;
        if (current != null) {
            current.e(tag, msg, e);
        }
    }

    /**
     * Creating an Exception captures the current call stack, so the error log shows msg followed
     * by the trace of the caller.
     */
    public static void errorWithStack(String tag, String msg) {
        LogPrinter current = printer;
        if (current != null) {
            current.e(tag, Log.getStackTraceString(new Exception(msg)));
        }
    }

    /**
     * Enabling always installs a new DefaultLogPrinter and discards any custom printer set
     * earlier.
     */
    public static void setEnabled(boolean isEnabled) {
        if (isEnabled) {
            printer = new DefaultLogPrinter();
        } else {
            printer = null;
        }
    }
}
