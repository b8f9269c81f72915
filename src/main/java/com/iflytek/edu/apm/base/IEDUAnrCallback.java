package com.iflytek.edu.apm.base;

/**
 * Told when the app has stopped responding.
 */
public interface IEDUAnrCallback {

    void onAppAnr();
}
