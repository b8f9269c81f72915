/*
 * Keeps recent logs in a fixed "LatestLogFiles" folder inside the app's external files directory,
 * with files named from the prefix "recent". The base file printer handles the writing. This class
 * supplies the folder, the per-file size limit from the config, the mode value 8, and a delete
 * rule that allows at most three counted files. Uploads and deletion reports are no-ops.
 */
package com.iflytek.edu.apm.base.logprinter.printer;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.logprinter.base.AbsBaseFilePrinter;
import com.iflytek.edu.apm.center.collect.base.EDULogC;
import com.iflytek.edu.apm.center.collect.logprinter.PrinterConfig;

import java.io.File;

public class RecentFilePrinter extends AbsBaseFilePrinter {

    @Override
    public String getFilePath() {
        // getExternalFilesDir can return null when shared storage is unavailable, and then this
        // call throws.
        return mContext.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "LatestLogFiles";
    }

    @Override
    protected boolean shouldDeleteFile() {
        File latestFileDir = new File(getFilePath());
        if (!latestFileDir.exists() || !latestFileDir.isDirectory()) {
            EDULogC.d(TAG, "shouldDeleteFile | path not exist");
            return false;
        } else {
            boolean shouldDelete = false;
            File[] files = latestFileDir.listFiles();
            // The length check only filters early, since the deciding count excludes .mmap3 files
            // and empty names. For example, a.log, b.log, c.log and x.mmap3 count as 3, so nothing
            // is deleted. Adding d.log makes the count 4, so deletion is allowed.
            if (files != null && files.length >= 3) {
                int needCountFile = 0;
                for (File file : files) {
                    if (file != null) {
                        if (TextUtils.isEmpty(file.getName())) {
                            continue;
                        }
                        if (file.getName().endsWith(".mmap3")) {
                            continue;
                        }
                        needCountFile++;
                    }
                }
                // Only more than three files triggers deletion. Exactly three are kept.
                if (needCountFile > 3) {
                    shouldDelete = true;
                }
            }
            return shouldDelete;
        }
    }

    @Override
    protected long getFileSizeThreshold() {
        return mPrinterConfig.getSingleRecentLogFileSize();
    }

    @Override
    protected String getFileNamePrefix() {
        return "recent";
    }

    @Override
    public boolean init(Context context, PrinterConfig printerConfig) {
        boolean init = super.init(context, printerConfig);
        TAG = "RecentFilePrinter." + mPrinterConfig.getBizId();
        return init;
    }

    @Override
    protected int getPrinterMode() {
        return 8;
    }

    /**
     * Deletions of recent files are not reported.
     */
    @Override
    protected void reportDeleteFileLog(String deleteFilePath) {

    }

    /**
     * Recent files are never uploaded from this printer.
     */
    @Override
    public void triggerUpload() {

    }
}
