package com.iflytek.edu.apm.center.collect.logprinter;

import android.content.Context;

import java.util.Map;

/**
 * A log printer of one business: levels v/d/i/w/e go to the console and to log files, and the
 * files are reported through the reporters set here.
 */
public interface IEDULogPrinter {

    boolean init(Context context, PrinterConfig config);

    void v(String tag, Object msgObj);

    void d(String tag, Object msgObj);

    void i(String tag, Object msgObj);

    void w(String tag, Object msgObj);

    void e(String tag, Object msgObj);

    boolean isXlogModuleExist();

    void setConsolePrinter(IConsolePrinter printer);

    void setLogFileReporter(ILogFileReporter reporter);

    void setLogFileWriter(ILogFileWriter writer);

    void setLogObjectSerialize(ILogObjectSerialize serialize);

    void setLogPrintSupporter(ILogPrintSupporter supporter);

    void setLogTextFormatter(ILogTextFormatter formatter);

    void setLogTextReporter(ILogTextReporter reporter);

    /**
     * Reports the log files that are due now.
     */
    void triggerUpload();

    /**
     * Writes one console line of a level.
     */
    interface IConsolePrinter {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    /**
     * Uploads one log file and tells the callback the stored url.
     */
    interface ILogFileReporter {
        void uploadFile(String filePath, String fileName, ILogFileReportCallback callback);
    }

    interface ILogFileReportCallback {
        void onError(String filePath);

        void onSuccess(String filePath, String url);
    }

    /**
     * Writes log records to files under a path and name prefix.
     */
    interface ILogFileWriter {
        boolean init(String path, String filePrefixName, long maxLogFilesSize, String publicKeyStr, int level);

        void writeFile(LogDataBean logDataBean);

        void flush(boolean isSync);

        void release();
    }

    /**
     * Reports the text record of an uploaded log file.
     */
    interface ILogTextReporter {
        void uploadLog(String content, String fileUrl, String bizId, boolean immediately, Map<String, String> extMap);
    }

    /**
     * Turns a logged object into its text.
     */
    interface ILogObjectSerialize {
        String serialize(Object obj);
    }

    /**
     * Says whether printing is allowed now.
     */
    interface ILogPrintSupporter {
        boolean isUsable();
    }

    /**
     * Formats log text.
     */
    interface ILogTextFormatter {
    }
}
