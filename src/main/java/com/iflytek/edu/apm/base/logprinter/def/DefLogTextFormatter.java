package com.iflytek.edu.apm.base.logprinter.def;

import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;

/**
 * The formatter a printer has until another is set.
 */
public class DefLogTextFormatter implements IEDULogPrinter.ILogTextFormatter {
}
