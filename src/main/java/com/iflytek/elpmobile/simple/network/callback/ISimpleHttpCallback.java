/*
 * Two-outcome callback that gets a converted value on success, or a code and a message on error.
 */
package com.iflytek.elpmobile.simple.network.callback;

public interface ISimpleHttpCallback<T> {

    void onSuccess(T t);

    void onError(int errorCode, String errorMessage);
}
