/*
 * Generic envelope for a server reply: an error code, an error message and a typed payload, each
 * with a plain getter and setter.
 */
package com.iflytek.elpmobile.simple.network.model;

import java.io.Serializable;

/**
 * 简易互联网 网路框架
 * 网路请求返回结果外层。
 */
public class ResponseResult<T> implements Serializable {

    public static final int SUCCESS = 0;

    /**
     * Starts at SUCCESS (0), so an instance whose code is never set reads as successful.
     */
    private int errorCode = SUCCESS;
    private String errorInfo;
    private T result;

    public ResponseResult() {
    }


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public T getResult() {
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
