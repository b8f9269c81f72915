/*
 * Generic holder pairing a data value with a status message, which stays ResultStatus.FAILED until
 * setMessage changes it.
 */
package com.iflytek.app.zxcorelib.plugactivator;

public class ResultHolder<T> {
    private T data;
    private String message = ResultStatus.FAILED;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
