/*
 * Writes log records to files through an IXlog object that is created by reflection. init must
 * succeed before anything else does work: it creates the object once, opens a log instance, stores
 * that instance's id in mLogInstId, then sets the file size limit and turns off the object's own
 * console output. flush, writeFile and release first check isXlogInvalid, and if it fails they log
 * a debug line and return. writeFile maps the record's level code 0–4 onto logV through logE.
 */
package com.iflytek.edu.apm.base.logprinter.def;

import android.text.TextUtils;

import com.iflytek.edu.apm.center.collect.base.EDULogC;
import com.iflytek.edu.apm.center.collect.base.EDUReflectionUtil;
import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;
import com.iflytek.edu.apm.center.collect.logprinter.ILogPrinterInner;
import com.iflytek.edu.apm.center.collect.logprinter.LogDataBean;

public class DefLogFileWriter implements IEDULogPrinter.ILogFileWriter {

    private static final String TAG = "DefLogFileWriter";
    /**
     * Stays null until init succeeds. Once it is non-null, any later call to init returns true at
     * once and opens nothing new.
     */
    private ILogPrinterInner.IXlog mXlog;
    /**
     * Starts at -1 and is then replaced by the id from openLogInstance. isXlogInvalid treats an id
     * of 0 as unusable, just as it treats a null mXlog.
     */
    private long mLogInstId = -1;
    /**
     * Saved by init so that release can name the instance to free. If it is empty, release does
     * nothing.
     */
    private String mNamePrefix;

    private boolean isXlogInvalid() {
        return mXlog == null || 0 == mLogInstId;
    }

    @Override
    public void flush(boolean isSync) {
        if (isXlogInvalid()) {
            EDULogC.d(TAG, "flush | xlog invalid");
            return;
        }
        mXlog.appenderFlush(mLogInstId, isSync);
    }

    @Override
    public boolean init(String path, String filePrefixName, long maxLogFilesSize,
            String publicKeyStr, int level) {
        // Repeated calls keep the first path, prefix, size and level, because the arguments of
        // later calls are never read.
        if (mXlog != null) {
            return true;
        }
        EDULogC.d(TAG, "init | xlog init");
        // If the object is null or not an IXlog, init returns false and mXlog stays null, so a
        // later init can try again.
        Object instance = EDUReflectionUtil.createInstance("com.iflytek.edu.statistics.log.print.nati.Xlog", null, null);
        if (!(instance instanceof ILogPrinterInner.IXlog)) {
            EDULogC.d(TAG, "init | create xlog instance failed");
            return false;
        }
        mXlog = (ILogPrinterInner.IXlog) instance;
        mNamePrefix = filePrefixName;
        // The id has to exist before the next two calls, because both of them take it as an
        // argument.
        mLogInstId = mXlog.openLogInstance(level, 0, "", path, filePrefixName, 0, publicKeyStr);
        mXlog.setMaxFileSize(mLogInstId, maxLogFilesSize);
        // 关闭 logCat 输出信息，在 ConsolePrinter 中自定义输出方式
        mXlog.setConsoleLogOpen(mLogInstId, false);
        // Returns true whatever id was opened. If the id is 0, later flush, writeFile and release
        // calls are silent no-ops.
        return true;
    }

    @Override
    public void release() {
        if (isXlogInvalid() || TextUtils.isEmpty(mNamePrefix)) {
            EDULogC.d(TAG, "release | xlog invalid");
            return;
        }
        // Frees the instance by the prefix given to init, not by mLogInstId.
        mXlog.releaseXlogInstance(mNamePrefix);
    }

    @Override
    public void writeFile(LogDataBean logDataBean) {
        if (isXlogInvalid()) {
            EDULogC.d(TAG, "writeFile | xlog invalid");
            return;
        }
        // The level codes match ConsolePrinter.outputLogcat: 0 V, 1 D, 2 I, 3 W, 4 E. Any other
        // code writes nothing. Every branch calls getLogExtBean() on the record, so the record
        // must carry a non-null ext bean.
        switch (logDataBean.getLevel()) {
            case 0:
                mXlog.logV(mLogInstId, logDataBean.getTag(),
                        logDataBean.getLogExtBean().getFileName(),
                        logDataBean.getLogExtBean().getMethodName(),
                        0,
                        logDataBean.getLogExtBean().getPId(),
                        logDataBean.getLogExtBean().getThreadId(),
                        logDataBean.getLogExtBean().getMainThreadId(),
                        logDataBean.getMsg());
                break;
            case 1:
                mXlog.logD(mLogInstId, logDataBean.getTag(),
                        logDataBean.getLogExtBean().getFileName(),
                        logDataBean.getLogExtBean().getMethodName(),
                        0,
                        logDataBean.getLogExtBean().getPId(),
                        logDataBean.getLogExtBean().getThreadId(),
                        logDataBean.getLogExtBean().getMainThreadId(),
                        logDataBean.getMsg());
                break;
            case 2:
                mXlog.logI(mLogInstId, logDataBean.getTag(),
                        logDataBean.getLogExtBean().getFileName(),
                        logDataBean.getLogExtBean().getMethodName(),
                        0,
                        logDataBean.getLogExtBean().getPId(),
                        logDataBean.getLogExtBean().getThreadId(),
                        logDataBean.getLogExtBean().getMainThreadId(),
                        logDataBean.getMsg());
                break;
            case 3:
                mXlog.logW(mLogInstId, logDataBean.getTag(),
                        logDataBean.getLogExtBean().getFileName(),
                        logDataBean.getLogExtBean().getMethodName(),
                        0,
                        logDataBean.getLogExtBean().getPId(),
                        logDataBean.getLogExtBean().getThreadId(),
                        logDataBean.getLogExtBean().getMainThreadId(),
                        logDataBean.getMsg());
                break;
            case 4:
                mXlog.logE(mLogInstId, logDataBean.getTag(),
                        logDataBean.getLogExtBean().getFileName(),
                        logDataBean.getLogExtBean().getMethodName(),
                        0,
                        logDataBean.getLogExtBean().getPId(),
                        logDataBean.getLogExtBean().getThreadId(),
                        logDataBean.getLogExtBean().getMainThreadId(),
                        logDataBean.getMsg());
                break;
            default:
                EDULogC.d(TAG, "writeFile | default");
        }

    }
}
