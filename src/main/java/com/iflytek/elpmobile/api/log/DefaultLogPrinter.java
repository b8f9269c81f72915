/*
 * Maps each LogPrinter level one to one onto the matching android.util.Log call, passing tag and
 * message through unchanged.
 */
package com.iflytek.elpmobile.api.log;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class DefaultLogPrinter implements LogPrinter {

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * This overload hands the exception to Log.e, which adds its stack trace to the entry.
     */
    @Override
    public void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
