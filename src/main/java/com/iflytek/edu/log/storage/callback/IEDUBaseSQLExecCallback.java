package com.iflytek.edu.log.storage.callback;

/**
 * Result of a database operation that returns nothing.
 */
public interface IEDUBaseSQLExecCallback {

    void onSuccess();

    void onFail();
}
