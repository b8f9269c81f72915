/*
 * Logging sink that KCrash writes its own diagnostics to, at five levels, each with and without a
 * Throwable.
 */
package com.iflytek.edu.apm.crash.commen.kcrash;

/**
 * Where KCrash writes its own log lines.
 */
public interface ILogger {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    /**
     * These are the same five levels with a Throwable attached, which KCrash uses for failed
     * writes and callbacks.
     */
    void d(String tag, String msg, Throwable e);

    void e(String tag, String msg, Throwable e);

    void i(String tag, String msg, Throwable e);

    void v(String tag, String msg, Throwable e);

    void w(String tag, String msg, Throwable e);
}
