/*
 * Generic outcome of a plugin operation, holding a status code, a message and a value.
 */
package com.iflytek.app.zxcorelib.plugactivator;

public class Result2<T> {
    /**
     * Starts at -1 (StatusCodes.FAILED) until a value or code is set.
     */
    private int code = -1;
    private String message;
    private T value;


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getValue() {
        return value;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setValue(T value) {
        this.value = value;
        // A non-null value forces code to SUCCESS (0), while null leaves the code unchanged, so
        // setCode must be called after setValue to override it.
        if (value != null) {
            this.code = StatusCodes.SUCCESS;
        }
    }
}
