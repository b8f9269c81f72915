package com.iflytek.edu.log.storage.callback;

/**
 * Result of a database operation that returns data.
 */
public interface IEDUSQLExecCallback<T> {

    void onSuccess(T data);

    void onFail();
}
