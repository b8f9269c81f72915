package com.iflytek.edu.apm.base;

/**
 * Told when the remote log service connects and disconnects.
 */
public interface IEDUServiceListener {

    void onServiceConnected();

    void onServiceDisconnected();
}
