/*
 * Holds the internal printer contracts: a console printer, a file printer and IXlog, the native
 * writer. Each printer is set up once through init with a PrinterConfig and then given records
 * through printLog, which takes a numeric level. The file printer takes the public reporter,
 * writer and text-reporter interfaces from IEDULogPrinter and has its own triggerUpload.
 */
package com.iflytek.edu.apm.center.collect.logprinter;

import android.content.Context;

/**
 * The printers EDULogPrinter hands each record to, and the native file writer.
 */
public interface ILogPrinterInner {

    interface IConsolePrinter {
        boolean init(Context context, PrinterConfig printerConfig);

        /**
         * Takes the level as an int, where the public IEDULogPrinter has one method per level.
         */
        void printLog(int level, String tag, String msg, LogExtBean logExtBean);

        void setConsolePrinter(IEDULogPrinter.IConsolePrinter consolePrinter);
    }

    interface IFilePrinter {
        boolean init(Context context, PrinterConfig printerConfig);

        void printLog(int level, String tag, String msg, LogExtBean logExtBean);

        void setLogFileReporter(IEDULogPrinter.ILogFileReporter reporter);

        void setLogFileWriter(IEDULogPrinter.ILogFileWriter writer);

        void setLogTextReporter(IEDULogPrinter.ILogTextReporter reporter);

        void triggerUpload();
    }

    /**
     * The native log writer: one open instance per file prefix.
     */
    interface IXlog {
        /**
         * Returns a handle that every other per-instance call takes, while releaseXlogInstance
         * goes by namePrefix instead of the handle.
         */
        long openLogInstance(int level, int mode, String cacheDir, String logDir, String namePrefix,
                             int cacheDays, String pubKey);

        void setMaxFileSize(long instance, long maxFileSize);

        void setConsoleLogOpen(long instance, boolean isOpen);

        void appenderFlush(long instance, boolean isSync);

        void releaseXlogInstance(String namePrefix);

        /**
         * Each level call takes the handle from openLogInstance, the tag, the caller's file,
         * function and line, the process id, the calling and main thread ids, and finally the
         * text.
         */
        void logV(long instance, String tag, String fileName, String funcName, int line, int pid,
                  long tid, long mainTid, String log);

        void logD(long instance, String tag, String fileName, String funcName, int line, int pid,
                  long tid, long mainTid, String log);

        void logI(long instance, String tag, String fileName, String funcName, int line, int pid,
                  long tid, long mainTid, String log);

        void logW(long instance, String tag, String fileName, String funcName, int line, int pid,
                  long tid, long mainTid, String log);

        void logE(long instance, String tag, String fileName, String funcName, int line, int pid,
                  long tid, long mainTid, String log);
    }
}
