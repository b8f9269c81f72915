/*
 * Prints log lines to the console through a replaceable IEDULogPrinter.IConsolePrinter delegate.
 * printLog returns early if the configured mode disables this printer. Otherwise it fills in a
 * DefConsolePrinter if no delegate is set, puts the call site from stack element 7 in front of the
 * message, cuts the result into chunks that fit under 4000 characters together with "APM." plus
 * the tag, and sends each chunk to the delegate method for its level. Any Throwable along the way
 * is caught and printed, so a failed line is dropped rather than thrown to the caller.
 */
package com.iflytek.edu.apm.base.logprinter.printer;

import android.content.Context;

import com.iflytek.edu.apm.base.logprinter.base.AbsBasePrinter;
import com.iflytek.edu.apm.base.logprinter.def.DefConsolePrinter;
import com.iflytek.edu.apm.center.collect.base.EDULogC;
import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;
import com.iflytek.edu.apm.center.collect.logprinter.ILogPrinterInner;
import com.iflytek.edu.apm.center.collect.logprinter.LogExtBean;
import com.iflytek.edu.apm.center.collect.logprinter.PrinterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控制台输出
 */

public class ConsolePrinter extends AbsBasePrinter implements ILogPrinterInner.IConsolePrinter {

    /**
     * Set through setConsolePrinter. If it is still null on the first printLog, it is given a
     * DefConsolePrinter and keeps it.
     */
    private IEDULogPrinter.IConsolePrinter mConsolePrinter;

    private String appendStackInfo(String msg, StackTraceElement[] stackTraceElements)
            throws Throwable {
        // Index 7 is read, so at least eight elements are needed. If there are fewer, the message
        // is returned unchanged.
        if (stackTraceElements == null || stackTraceElements.length <= 7) {
            return msg;
        }
        EDULogC.d(TAG, "appendStackInfo | stack info is valid");
        StackTraceElement stackTraceElement = stackTraceElements[7];
        if (stackTraceElement == null) {
            EDULogC.d(TAG, "appendStackInfo | stackTraceElement is null");
            return msg;
        }
        String sb = "[" +
                "(" +
                stackTraceElement.getFileName() +
                ":" +
                stackTraceElement.getLineNumber() +
                ")" +
                "#" + stackTraceElement.getMethodName()
                + "]" +
                msg;
        return sb;
    }

    private void outputLogcat(int level,
            String tag,
            String msg) throws Throwable {
        // Same level codes as DefLogFileWriter.writeFile. An unknown level prints nothing and logs
        // an error.
        switch (level) {
            case 0:
                this.mConsolePrinter.v(tag, msg);
                break;
            case 1:
                this.mConsolePrinter.d(tag, msg);
                break;
            case 2:
                this.mConsolePrinter.i(tag, msg);
                break;
            case 3:
                this.mConsolePrinter.w(tag, msg);
                break;
            case 4:
                this.mConsolePrinter.e(tag, msg);
                break;
            default:
                EDULogC.e(TAG, "outputLogcat | level is invalid");
        }
    }

    public static List<String> splitMsg(String tag, String completeMsg) throws Throwable {
        // Counts the same "APM." prefix that DefConsolePrinter adds, so that prefix plus chunk
        // stays within 4000 characters.
        int preLen = ("APM." + tag).length();
        int completeLen = completeMsg.length();
        // 不能截取大于 4000 长度的字符串，否则会被丢弃，但是 tag + msg 时需要为 tag 预留一个空间
        List<String> splitMsgs = new ArrayList<>();
        // For tag "Net", the prefix is 7 characters and oneShotLen is 3993. An 8000-character
        // message gives shotTimes 2 and a remainder of 14, so the chunks are 3993, 3993 and 14
        // characters. An empty message gives no chunks. A 4000-character prefix makes the modulus
        // zero and throws, which printLog catches.
        int oneShotLen = 4000 - preLen;
        int lastOneFlag = completeLen % oneShotLen == 0 ? 0 : 1;
        int shotTimes = completeLen / oneShotLen;
        for (int i = 0; i < shotTimes; i++) {
            splitMsgs.add(completeMsg.substring(i * oneShotLen, (i + 1) * oneShotLen));
        }
        if (lastOneFlag == 1) {
            splitMsgs.add(completeMsg.substring(shotTimes * oneShotLen, completeLen));
        }
        return splitMsgs;
    }

    @Override
    public boolean init(Context context, PrinterConfig printerConfig) {
        boolean init = super.init(context, printerConfig);
        // Set after super.init and built from the config's bizId, so each biz logs under its own
        // tag.
        TAG = "ConsolePrinter." + mPrinterConfig.getBizId();
        return init;
    }

    @Override
    protected int getPrinterMode() {
        // Checked against the configured printer mode by disableMod at the top of printLog.
        return 2;
    }

    @Override
    public void printLog(int level, String tag, String msg,
            LogExtBean logExtBean) {
        if (disableMod(mPrinterConfig.getPrinterMode(), getPrinterMode())) {
            EDULogC.d(TAG, "printLog | disable current mode");
            return;
        }
        // 如果未设置 mConsolePrinter ，使用默认 mConsolePrinter 避免异常
        if (null == this.mConsolePrinter) {
            EDULogC.d(TAG, "printLog | mConsolePrinter is null, replace default logcatPrinter");
            this.mConsolePrinter = new DefConsolePrinter();
        }
        try {
            // 处理调用栈
            msg = appendStackInfo(msg, logExtBean.getStackTraceElements());
            // 分段输出到控制台
            List<String> splitMsgs = splitMsg(tag, msg);
            for (String splitMsg : splitMsgs) {
                outputLogcat(level, tag, splitMsg);
            }
        } catch (Throwable e) {
            // One failure anywhere drops every chunk not yet printed.
            e.printStackTrace();
        }

    }

    @Override
    public void setConsolePrinter(IEDULogPrinter.IConsolePrinter consolePrinter) {
        this.mConsolePrinter = consolePrinter;
    }

}
