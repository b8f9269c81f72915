/*
 * Captures where and on which thread a log call was made, for attaching to a log entry. The
 * process id, the current thread id and the main thread id are read once, when the object is
 * built, on the building thread. When stack info is requested, the full stack trace is kept, and
 * the method name, file name and line number are read from one fixed frame.
 */
package com.iflytek.edu.apm.center.collect.logprinter;

import android.os.Looper;

import com.iflytek.edu.apm.center.collect.base.EDULogC;

public class LogExtBean {
    private static final String TAG = "LogExtBean";

    private StackTraceElement[] mStackTraceElements;

    private String mFileName;

    private String mMethodName;

    private int mLineNum;

    private int mPId = android.os.Process.myPid();

    private long mThreadId = android.os.Process.myTid();

    private long mMainThreadId = Looper.getMainLooper().getThread().getId();

    /**
     * Without stack info, only the three id fields are set; the name fields stay null and the line
     * number stays 0.
     */
    public LogExtBean(boolean isAppendStackInfo) {
        if (isAppendStackInfo) {
            mStackTraceElements = Thread.currentThread().getStackTrace();

            // Index 7 is a fixed depth counted from this constructor, so adding or removing a
            // wrapper call between the logging entry point and here changes which frame is
            // reported. With 7 or fewer frames, it returns early: the stack array is still kept,
            // but the name fields stay null and the line number stays 0.
            if (mStackTraceElements.length <= 7) {
                EDULogC.d(TAG, "LogExtBean | stack info is empty, index is 7");
                return;
            }

            mMethodName = mStackTraceElements[7].getMethodName();
            mFileName = mStackTraceElements[7].getFileName();
            mLineNum = mStackTraceElements[7].getLineNumber();
        }
    }

    public String getFileName() {
        return mFileName;
    }

    public int getLineNum() {
        return mLineNum;
    }

    public long getMainThreadId() {
        return mMainThreadId;
    }

    public String getMethodName() {
        return mMethodName;
    }

    public int getPId() {
        return mPId;
    }

    public StackTraceElement[] getStackTraceElements() {
        return mStackTraceElements;
    }

    public long getThreadId() {
        return mThreadId;
    }
}
