package com.iflytek.edu.apm.base.exception;

import com.iflytek.edu.apm.base.IEDUExceptionCollector;

/**
 * Hands the SDK's own exceptions to the exception collector once the SDK has set it; before
 * that they are dropped.
 */
public class UploadManagerProxy {

    private static final String TAG = "EDULogSDK";
    private static final UploadManagerProxy instance = new UploadManagerProxy();

    private volatile IEDUExceptionCollector mExceptionCollector;

    public static UploadManagerProxy getInstance() {
        return instance;
    }

    public void init(IEDUExceptionCollector exceptionCollector) {
        mExceptionCollector = exceptionCollector;
    }

    public void postException(Throwable throwable, int logLevel) {
        IEDUExceptionCollector collector = mExceptionCollector;
        if (collector == null || throwable == null) {
            return;
        }
        collector.packException(throwable, TAG, throwable.getMessage(), 0, Thread.currentThread(),
                throwable.getClass().getName(), null, logLevel);
    }
}
