/*
 * Reports the outcome of a printer operation: a typed result, an error with code and message, or a
 * cancellation.
 */
package com.iflytek.printer.callback;

public interface PrinterCallback<T> {
    void onResult(T result);

    void onError(String code, String message);

    void onCancel();
}
