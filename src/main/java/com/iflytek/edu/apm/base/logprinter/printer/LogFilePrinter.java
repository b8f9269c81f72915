/*
 * Writes biz logs to the configured log path, with files named from the configured prefix plus "_"
 * and the bizId. The base file printer does the writing. This class supplies the path, the prefix,
 * the per-file size limit, the mode value, and a delete rule based on the total size of the
 * folder's files. triggerUpload(false) runs once at init and again after every printed line, while
 * the public no-argument triggerUpload passes true.
 */
package com.iflytek.edu.apm.base.logprinter.printer;

import android.content.Context;

import com.iflytek.edu.apm.base.logprinter.base.AbsBaseFilePrinter;
import com.iflytek.edu.apm.center.collect.base.EDULogC;
import com.iflytek.edu.apm.center.collect.logprinter.LogExtBean;
import com.iflytek.edu.apm.center.collect.logprinter.PrinterConfig;

import java.io.File;

public class LogFilePrinter extends AbsBaseFilePrinter {

    @Override
    protected int getPrinterMode() {
        return 4;
    }

    @Override
    public boolean init(Context context, PrinterConfig printerConfig) {
        boolean init = super.init(context, printerConfig);
        TAG = "LogFilePrinter." + mPrinterConfig.getBizId();
        // Runs after TAG is set, so any logging inside the upload check carries the biz tag.
        triggerUpload(false);
        return init;
    }

    @Override
    public String getFilePath() {
        return mPrinterConfig.getLogPath();
    }

    @Override
    protected String getFileNamePrefix() {
        // For example, prefix "app" with bizId "b1" gives "app_b1".
        return mPrinterConfig.getLogFileNamePrefix() + "_" + mPrinterConfig.getBizId();
    }

    @Override
    public void printLog(int level, String tag, String msg, LogExtBean logExtBean) {
        super.printLog(level, tag, msg, logExtBean);
        triggerUpload(false);
    }

    @Override
    protected boolean shouldDeleteFile() {
        // Returns false, so nothing is deleted, when the path is missing or is not a directory.
        File file = new File(getFilePath());
        boolean shouldDelete = false;
        if (file.exists() && file.isDirectory()) {
            // Deletes only when the total is strictly above the configured threshold. A total that
            // exactly equals it is kept.
            shouldDelete = getDirectorySize(file) > mPrinterConfig.getTotalFileSizeThreshold();
        } else {
            EDULogC.d(TAG, "shouldDeleteFile | path not exist");
        }
        return shouldDelete;
    }

    private static long getDirectorySize(File dir) {
        long size = 0;
        // listFiles returns null on an I/O error. That case counts as size 0, so nothing is
        // deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        // Only what checkDiskSpaceEnough can delete counts: the folder's own files, no .mmap3.
        for (File f : files) {
            if (f.isFile() && !f.getName().endsWith(".mmap3")) {
                size += f.length();
            }
        }
        return size;
    }

    @Override
    protected long getFileSizeThreshold() {
        return mPrinterConfig.getSingleLogFileSize();
    }

    @Override
    public void triggerUpload() {
        triggerUpload(true);
    }

    @Override
    protected void reportDeleteFileLog(String deleteFilePath) {
        // Every deletion is reported with the deleted path and the fixed reason text.
        reportBackFlowLog(deleteFilePath, "delete because log file is full", true);
    }

}
