/*
 * Mirrors android.util.Log's level methods; only the error level has a form that takes an
 * Exception, as its third argument.
 */
package com.iflytek.elpmobile.api.log;

/**
 * Where {@link Logger2} writes its lines.
 */
public interface LogPrinter {

    void d(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Exception e);
}
