package com.iflytek.edu.apm.base.logprinter.base;

import android.content.Context;

import com.iflytek.edu.apm.center.collect.logprinter.PrinterConfig;

/**
 * Shared state of the printers: the context, the config and the printer's mode bit.
 */
public abstract class AbsBasePrinter {

    private static final String XLOG_CLASS = "com.iflytek.edu.statistics.log.print.nati.Xlog";

    protected String TAG = "AbsBasePrinter";
    protected Context mContext;
    protected PrinterConfig mPrinterConfig = new PrinterConfig();

    /**
     * The bit of this printer in PrinterConfig's printer mode.
     */
    protected abstract int getPrinterMode();

    public boolean init(Context context, PrinterConfig printerConfig) {
        mContext = context;
        mPrinterConfig = printerConfig;
        return true;
    }

    /**
     * True when the configured mode does not have this printer's bit set.
     */
    protected boolean disableMod(int configMode, int printerMode) {
        return (configMode & printerMode) == 0;
    }

    /**
     * Whether the native log writer is packaged with the app.
     */
    public static boolean isXlogModuleExist() {
        try {
            Class.forName(XLOG_CLASS);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
