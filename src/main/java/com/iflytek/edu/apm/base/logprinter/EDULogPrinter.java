/*
 * Routes log calls at five levels (v=0, d=1, i=2, w=3, e=4) through a single printLog. It
 * serializes the message, fills in a default tag and hands the text to a console printer, a
 * log-file printer and a recent-file printer on a named I/O thread. init validates the
 * PrinterConfig, stores it and initializes all three printers. The setter methods pass reporters,
 * writers and the console delegate through to the matching printers. The config's bizId names the
 * worker thread and the TAG.
 */
package com.iflytek.edu.apm.base.logprinter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.logprinter.base.AbsBasePrinter;
import com.iflytek.edu.apm.base.logprinter.def.DefLogTextFormatter;
import com.iflytek.edu.apm.base.logprinter.def.DefObjectSerialize;
import com.iflytek.edu.apm.base.logprinter.printer.ConsolePrinter;
import com.iflytek.edu.apm.base.logprinter.printer.LogFilePrinter;
import com.iflytek.edu.apm.base.logprinter.printer.RecentFilePrinter;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDUProcessUtil;
import com.iflytek.edu.apm.center.collect.base.EDULogC;
import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;
import com.iflytek.edu.apm.center.collect.logprinter.ILogPrinterInner;
import com.iflytek.edu.apm.center.collect.logprinter.LogExtBean;
import com.iflytek.edu.apm.center.collect.logprinter.PrinterConfig;

import thread.dispatch.ThreadPoolManager;

public class EDULogPrinter implements IEDULogPrinter, ILogPrinterInner {
    private String TAG = "EDULogPrinter";

    private final ILogPrinterInner.IConsolePrinter mConsolePrinter = new ConsolePrinter();
    private final IFilePrinter mLogFilePrinter = new LogFilePrinter();
    private final IFilePrinter mRecentFilePrinter = new RecentFilePrinter();
    private final ILogObjectSerialize mDefSerialize = new DefObjectSerialize();

    private ILogTextFormatter mLogTextFormatter = new DefLogTextFormatter();

    private ILogObjectSerialize mLogObjectSerialize;
    private ILogPrintSupporter mLogPrintSupporter;
    private PrinterConfig mPrinterConfig = new PrinterConfig();


    /**
     * Returns early when a supporter reports itself unusable or the serialized text is empty.
     * Otherwise the actual printing happens later on another thread, in the order console, log
     * file, recent file.
     */
    private void printLog(int level, String tag, Object msgObj) {
        try {
            // With no supporter set, printing is always allowed.
            if (mLogPrintSupporter != null && !mLogPrintSupporter.isUsable()) {
                EDULogC.d(TAG, "printLog | logPrint supporter is disable");
                return;
            }

            String msg = "";
            // A serializer set through setLogObjectSerialize takes precedence; otherwise the
            // built-in one is used.
            if (mLogObjectSerialize == null) {
                EDULogC.d(TAG, "printLog | mLogObjectSerialize is null, use default");
                msg = mDefSerialize.serialize(msgObj);
            } else {
                msg = mLogObjectSerialize.serialize(msgObj);
            }

            if (TextUtils.isEmpty(msg)) {
                EDULogC.e(TAG, "printLog | msg string is empty after serialize");
                return;
            }

            if (TextUtils.isEmpty(tag)) {
                EDULogC.d(TAG, "printLog | tag is empty, fill with default ");
                tag = "Default";
            }

            // Copied into an effectively final local so the lambda below can capture it.
            final String tagStr = tag;
            // stack info is appended only to error-level logs
            LogExtBean logExt =
                    new LogExtBean(mPrinterConfig.isAppendStackInfo() && level == 4);

            final String msgStr = msg;
            // The thread name joins bizId and TAG: with bizId "abc" after init, it is
            // "abcEDULogPrinter.abc". The surrounding catch covers only the dispatch, not failures
            // inside the printers when the task runs.
            ThreadPoolManager.getInstance().runOnNamedIoThread(mPrinterConfig.getBizId() + TAG, () -> {
                mConsolePrinter.printLog(level, tagStr, msgStr, logExt);
                mLogFilePrinter.printLog(level, tagStr, msgStr, logExt);
                mRecentFilePrinter.printLog(level, tagStr, msgStr, logExt);
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void d(String tag, Object msgObj) {
        printLog(1, tag, msgObj);
    }

    @Override
    public void e(String tag, Object msgObj) {
        printLog(4, tag, msgObj);
    }

    @Override
    public void i(String tag, Object msgObj) {
        printLog(2, tag, msgObj);
    }


    /**
     * Returns true only when the config is valid and all three printers initialize.
     */
    @Override
    public boolean init(Context context, PrinterConfig config) {
        if (context == null ) {
            EDULogC.d(TAG, "init | context is null or printerConfig is invalid");
            return false;
        }

        // The config is dereferenced here, so it must not be null.
        PrinterConfig.ValidationResult isValid = config.isValid();
        EDULog.i(TAG, "===============端到端日志回流初始化===============\n" +
                    "1、进程：" + EDUProcessUtil.getCurrentProcessName(context) + "," + "进程ID：" + android.os.Process.myPid() +"\n" +
                    "2、参数：" + config + "\n" +
                    "===============初始化结果：" + isValid.getErrorMessage() + "===============");

        if (!isValid.isValid()) {
            EDULogC.d(TAG, "init | config is invalid");
            return false;
        }

        EDULogC.d(TAG, "init | printerConfig is " + config);
        // The config is stored only after validation, so a failed init keeps the previous config
        // and TAG.
        mPrinterConfig = config;
        // TAG is per instance; this suffix applies to its logs and to the thread name used in
        // printLog.
        TAG = "EDULogPrinter." + mPrinterConfig.getBizId();

        // Each printer's init is stored separately, so all three run even if an earlier one fails.
        boolean consoleInitRet = mConsolePrinter.init(context, config);
        boolean logFileInitRet = mLogFilePrinter.init(context, config);
        boolean recentInitRet = mRecentFilePrinter.init(context, config);

        return consoleInitRet && logFileInitRet && recentInitRet;
    }


    @Override
    public boolean isXlogModuleExist() {
        return AbsBasePrinter.isXlogModuleExist();
    }

    @Override
    public void setConsolePrinter(IEDULogPrinter.IConsolePrinter printer) {
        mConsolePrinter.setConsolePrinter(printer);
    }

    @Override
    public void setLogFileReporter(ILogFileReporter reporter) {
        // The same reporter goes to both file printers; the console printer does not receive one.
        mLogFilePrinter.setLogFileReporter(reporter);
        mRecentFilePrinter.setLogFileReporter(reporter);
    }

    @Override
    public void setLogFileWriter(ILogFileWriter writer) {
        mLogFilePrinter.setLogFileWriter(writer);
        mRecentFilePrinter.setLogFileWriter(writer);
    }

    @Override
    public void setLogObjectSerialize(ILogObjectSerialize serialize) {
        mLogObjectSerialize = serialize;
    }

    @Override
    public void setLogPrintSupporter(ILogPrintSupporter supporter) {
        mLogPrintSupporter = supporter;
    }

    @Override
    public void setLogTextFormatter(ILogTextFormatter formatter) {
        mLogTextFormatter = formatter;
    }

    @Override
    public void setLogTextReporter(ILogTextReporter reporter) {
        mLogFilePrinter.setLogTextReporter(reporter);
        mRecentFilePrinter.setLogTextReporter(reporter);
    }

    @Override
    public void triggerUpload() {
        // Only the log-file printer is asked to upload; the recent-file printer is not.
        mLogFilePrinter.triggerUpload();
    }


    @Override
    public void v(String tag, Object msgObj) {
        printLog(0, tag, msgObj);
    }

    @Override
    public void w(String tag, Object msgObj) {
        printLog(3, tag, msgObj);
    }
}
