/*
 * Default console printer. Each level method only builds the "APM."-prefixed tag through appendPre
 * and discards it, so nothing is printed.
 */
package com.iflytek.edu.apm.base.logprinter.def;

import androidx.annotation.NonNull;

import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;

public class DefConsolePrinter implements IEDULogPrinter.IConsolePrinter {

    /**
     * The prefix matches the one that ConsolePrinter.splitMsg reserves room for when it cuts
     * messages into chunks.
     */
    @NonNull
    private String appendPre(String tag) {
        return "APM." + tag;
    }

    @Override
    public void d(String tag, String msg) {
        appendPre(tag);
    }

    @Override
    public void e(String tag, String msg) {
        appendPre(tag);
    }

    @Override
    public void i(String tag, String msg) {
        appendPre(tag);
    }

    @Override
    public void v(String tag, String msg) {
        appendPre(tag);
    }

    @Override
    public void w(String tag, String msg) {
        appendPre(tag);
    }
}
