/*
 * Reports an outcome as a success or failure value of type T, plus a completion signal.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

public interface ResponseCallback<T> {

    void onSuccess(T result);

    void onFail(T result);

    void complete();

}
