package com.iflytek.edu.statistics.log.logprinter;

import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;
import com.iflytek.edu.statistics.log.config.EDULogConfigManager;

import java.util.Map;

/**
 * Posts the record of an uploaded log file as a runtime log: upload level 1 when it must go at
 * once, else 2.
 */
public class DefLogTextReporter implements IEDULogPrinter.ILogTextReporter {

    @Override
    public void uploadLog(String content, String fileUrl, String bizId, boolean immediately, Map<String, String> extMap) {
        EDULogConfigManager.getInstance().postRuntimeLog(content, fileUrl, extMap, "runtime", bizId, immediately ? 1 : 2);
    }
}
