package com.iflytek.edu.statistics.log.logprinter;

import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;
import com.iflytek.edu.statistics.log.config.EDULogConfigManager;

/**
 * Printing is allowed while the log reflow component is usable.
 */
public class DefLogPrintSupporter implements IEDULogPrinter.ILogPrintSupporter {

    @Override
    public boolean isUsable() {
        return EDULogConfigManager.getInstance().isLogReflowUsable();
    }
}
