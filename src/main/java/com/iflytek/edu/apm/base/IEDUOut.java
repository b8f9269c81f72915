package com.iflytek.edu.apm.base;

/**
 * Result of an asynchronous SDK operation: one of the two methods is called once.
 *
 * @param <T> the result on success
 */
public interface IEDUOut<T> {

    void onError(int code, String msg);

    void onSuccess(T data);
}
